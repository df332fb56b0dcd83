/*
 * Gathers what trigger registration needs from the measurement side: flag lookup, event log,
 * persisted settings and the app id, all fixed at construction. The two static checks throw
 * IllegalStateException on null and otherwise do nothing.
 */
package app.bridge;

/** The measurement service's parts that trigger registration reaches: flags, log, storage, app. */
public final class MeasurementHost {
    public static final class Config {
        /**
         * True only when the flag resolves to Boolean.TRUE, so a null, FALSE or non-Boolean value
         * reads as off; appId is passed on to FeatureFlags.get.
         */
        public boolean isEnabled(String appId, FeatureFlags flag) {
            return Boolean.TRUE.equals(flag.get(appId));
        }
    }

    public record AppInfo(String appId) {}

    public final Config config = new Config();
    public final EventLog logger;
    public final PersistedConfig storage;
    private final AppInfo appInfo;

    public MeasurementHost(String appId, EventLog logger, PersistedConfig storage) {
        this.appInfo = new AppInfo(appId);
        this.logger = logger;
        this.storage = storage;
    }

    public AppInfo appInfo() {
        return appInfo;
    }

    public static void ensureReady(EventLog log) {
        if (log == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static void ensureActive(PersistedConfig storage) {
        if (storage == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
