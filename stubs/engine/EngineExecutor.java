// Stand-in for the Flutter engine's message executor: an in-process channel messenger.
package engine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import messaging.MessageHandler;
import messaging.Messenger;

public class EngineExecutor implements Messenger {
    private final Map<String, MessageHandler> handlers = new HashMap<>();

    /**
     * Unlike Flutter's, which sends to Dart, this delivers to handlers set here.
     */
    @Override
    public void send(String channel, ByteBuffer message, ByteReply reply) {
        MessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.send(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, MessageHandler handler) {
        handlers.put(channel, handler);
    }
}
