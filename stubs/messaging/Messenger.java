// Stand-in for the Flutter engine's binary messenger.
package messaging;

import java.nio.ByteBuffer;

import engine.ByteReply;

public interface Messenger {
    void send(String channel, ByteBuffer message, ByteReply reply);

    void setMessageHandler(String channel, MessageHandler handler);
}
