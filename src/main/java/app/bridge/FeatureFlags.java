package app.bridge;

/** A measurement feature flag: its value where one is set, else its default. */
public final class FeatureFlags {
    public static final FeatureFlags CLASSIFY_TRIGGER_ERRORS = new FeatureFlags(Boolean.FALSE);
    public static final FeatureFlags MAX_TRIGGER_RETRY_DELAY = new FeatureFlags(60);

    private final Object defaultValue;
    /**
     * Volatile, so a value set on one thread is seen by readers on any other.
     */
    public volatile Object value;

    private FeatureFlags(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object get(Object appId) {
        // Read once, so the null check and the return see the same value.
        Object current = value;
        return current != null ? current : defaultValue;
    }
}
