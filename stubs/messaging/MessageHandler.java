// Stand-in for the Flutter engine's binary message handler.
package messaging;

import java.nio.ByteBuffer;

import engine.ByteReply;

public interface MessageHandler {
    void onMessage(ByteBuffer message, ByteReply reply);
}
