// Stand-in for Flutter's method codec, built on a message codec.
package messaging;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

// A call is the list [method, arguments]; a success is [result]; an error is [code, message, details].
public abstract class CallCodec implements PayloadCodec {
    public ByteBuffer encodeCall(MethodCall call) {
        return encode(Arrays.asList(call.method, call.arguments));
    }

    public MethodCall decodeCall(ByteBuffer message) {
        List<?> list = (List<?>) decode(message);
        return new MethodCall((String) list.get(0), list.get(1));
    }

    public ByteBuffer encodeSuccess(Object result) {
        return encode(Collections.singletonList(result));
    }

    public ByteBuffer encodeError(String code, String message, Object details) {
        return encode(Arrays.asList(code, message, details));
    }

    static byte[] bytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }
}
