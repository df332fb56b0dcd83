package app.bridge;

/** A string handed to the event log as one value. */
public final class LoggedValue {
    private final String value;

    LoggedValue(String value) {
        this.value = value;
    }

    /**
     * The log line shows the string exactly as given, with no quotes added.
     */
    @Override
    public String toString() {
        return value;
    }
}
