package app.dispatch;

import android.os.Handler;

import pigeon.EventApi;

/** Sends camera events to the engine through its event API, on the handler's thread. */
public final class CameraMessenger {
    public EventApi eventApi;
    /**
     * May be null: the error event in DispatchTaskTest is still delivered when no handler is set.
     */
    public Handler handler;

    public CameraMessenger(EventApi eventApi, Handler handler) {
        this.eventApi = eventApi;
        this.handler = handler;
    }
}
