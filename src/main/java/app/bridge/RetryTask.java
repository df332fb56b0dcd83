package app.bridge;

/** Runs the registrar's next trigger registration after a delay, on the registrar's thread. */
public final class RetryTask implements Runnable {
    private final TriggerRegistrar registrar;

    public RetryTask(TriggerRegistrar registrar, MeasurementHost host, int kind) {
        this.registrar = registrar;
    }

    public void schedule(long delayMillis) {
        // Removing first keeps at most one pending run of this task, so rescheduling replaces the
        // earlier delay.
        registrar.handler.removeCallbacks(this);
        registrar.handler.postDelayed(this, delayMillis);
    }

    @Override
    public void run() {
        registrar.registerNextTrigger();
    }
}
