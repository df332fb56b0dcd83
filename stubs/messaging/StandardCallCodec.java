// Stand-in for Flutter's standard (binary) method and message codec.
package messaging;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;

// Values (strings, numbers, booleans, lists, maps) go through Java serialization.
public final class StandardCallCodec extends CallCodec {
    public static final StandardCallCodec INSTANCE = new StandardCallCodec();

    @Override
    public ByteBuffer encode(Object message) {
        // A null message is serialized here, while Flutter's standard codec returns a null buffer.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(message);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return ByteBuffer.wrap(bytes.toByteArray());
    }

    @Override
    public Object decode(ByteBuffer message) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes(message)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
