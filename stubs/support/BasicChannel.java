// Stand-in for Flutter's basic message channel.
package support;

import messaging.Messenger;
import messaging.PayloadCodec;
import messaging.ReplySink;

public class BasicChannel {
    public final PayloadCodec codec;
    private final Messenger messenger;
    private final String name;

    public BasicChannel(Messenger messenger, String name, PayloadCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void send(Object message, ReplySink reply) {
        // Unlike Flutter, reply may not be null, since the lambda calls it.
        messenger.send(name, codec.encode(message), answer -> reply.reply(answer == null ? null : codec.decode(answer)));
    }
}
