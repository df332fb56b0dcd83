// Stand-in for the camera plugin's pigeon event reply.
package camera;

import messaging.ReplySink;
import pigeon.ReplyCallback;

public class ChannelReply implements ReplySink {
    private final ReplyCallback callback;

    public ChannelReply(ReplyCallback callback, String channelName, int kind) {
        this.callback = callback;
    }

    @Override
    public void reply(Object answer) {
        callback.result = answer;
    }
}
