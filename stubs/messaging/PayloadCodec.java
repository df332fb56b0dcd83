// Stand-in for Flutter's message codec.
package messaging;

import java.nio.ByteBuffer;

public interface PayloadCodec {
    ByteBuffer encode(Object message);

    Object decode(ByteBuffer message);
}
