// Stand-in for the camera plugin's "initialized" event sender.
package camera;

import java.util.Arrays;

import app.dispatch.CameraMessenger;
import pigeon.EventApi;
import pigeon.ReplyCallback;
import support.BasicChannel;

public class InitializedEvent implements Runnable {
    private final CameraMessenger messenger;
    private final Object[] state;

    public InitializedEvent(CameraMessenger messenger, int width, int height, boolean exposurePointSupported,
            boolean focusPointSupported, String exposureMode, String focusMode) {
        this.messenger = messenger;
        state = new Object[] {width, height, exposurePointSupported, focusPointSupported, exposureMode, focusMode};
    }

    @Override
    public void run() {
        EventApi api = messenger.eventApi;
        String name = "dev.flutter.pigeon.camera_android.CameraEventApi.initialized" + api.suffix;
        new BasicChannel(api.messenger, name, EventCodec.INSTANCE, null)
                .send(Arrays.asList(state), new ChannelReply(new ReplyCallback(0), name, 0));
    }
}
