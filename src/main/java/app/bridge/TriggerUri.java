package app.bridge;

/** An attribution trigger URI waiting to be registered, with its source and when it was seen. */
public final class TriggerUri {
    public final String uri;
    /**
     * The source keys this trigger's timestamp in the stored uriSources and uriTimestamps.
     */
    public final int source;
    public final long timestamp;

    public TriggerUri(String uri, int source, long timestamp) {
        this.uri = uri;
        this.source = source;
        this.timestamp = timestamp;
    }
}
