// Stand-in for the Flutter engine's binary reply callback.
package engine;

import java.nio.ByteBuffer;

public interface ByteReply {
    void send(ByteBuffer reply);
}
