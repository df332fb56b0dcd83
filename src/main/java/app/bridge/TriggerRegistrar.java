/*
 * Registers queued TriggerUri entries one at a time through TriggerService, with all work on the
 * handler's looper. registerNextTrigger takes the head of the queue, marks a registration as
 * pending and asks the service to register the parsed URI, passing handler::post as the callback
 * executor. A success clears the flag, records the trigger on its TaskHolder and starts the next
 * entry, so the chain runs until the queue is empty. An error goes to TaskHolder.onTriggerFailure,
 * and the chain does not continue from here.
 */
package app.bridge;

import adservices.TriggerService;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.OutcomeReceiver;

import java.util.ArrayDeque;
import java.util.Queue;

/** Registers pending attribution trigger URIs one at a time on its worker thread. */
public final class TriggerRegistrar {
    public final Object host;
    public final Handler handler;
    private final TriggerService service;
    private final Queue<TriggerUri> pending = new ArrayDeque<>();
    public boolean registrationPending;
    public boolean backgroundBlocked;
    public int retryDelaySeconds = 1;
    public RetryTask retryTask;

    public TriggerRegistrar(MeasurementHost host, Handler handler, TriggerService service) {
        this.host = host;
        this.handler = handler;
        this.service = service;
    }

    public Queue<TriggerUri> pendingTriggers() {
        return pending;
    }

    public void checkThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void registerNextTrigger() {
        checkThread();
        // An empty queue ends the chain and leaves registrationPending as it was.
        TriggerUri trigger = pending.poll();
        if (trigger == null) {
            return;
        }
        // onResult clears the flag; onError leaves it set.
        registrationPending = true;
        TaskHolder result = new TaskHolder(9, this, trigger);
        service.registerTrigger(Uri.parse(trigger.uri), handler::post, new OutcomeReceiver<Object, Exception>() {
            @Override
            public void onResult(Object outcome) {
                registrationPending = false;
                result.recordTriggerUri();
                registerNextTrigger();
            }

            @Override
            public void onError(Exception error) {
                result.onTriggerFailure(error);
            }
        });
    }
}
