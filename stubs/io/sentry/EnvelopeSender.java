// Stand-in for the error reporter's envelope sender.
package io.sentry;

public final class EnvelopeSender {
    public final IHub hub;
    public final SentryOptions.Serializer serializer;
    public final ILogger logger;
    public final long flushTimeoutMillis;
    public final int maxQueueSize;

    public EnvelopeSender(IHub hub, SentryOptions.Serializer serializer, ILogger logger, long flushTimeoutMillis, int maxQueueSize) {
        this.hub = hub;
        this.serializer = serializer;
        this.logger = logger;
        this.flushTimeoutMillis = flushTimeoutMillis;
        this.maxQueueSize = maxQueueSize;
    }
}
