// Stand-in for the error reporter's options.
package io.sentry;

import io.sentry.android.core.Q_2;
import io.sentry.internal.debugmeta.c_2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class SentryOptions {
    private Object profilesSampler;
    private Object tracesSampler;
    private Double profilesSampleRate;
    private Double tracesSampleRate;
    private Boolean enableTracing;
    private final Backpressure backpressureMonitor = new Backpressure();
    /**
     * This logger writes every level to logcat, while Sentry's options log through a diagnostic
     * wrapper that drops messages unless debug is on.
     */
    private final ILogger logger = new Q_2();
    private final Serializer serializer = new Serializer();
    private final long flushTimeoutMillis = 15000;
    private long shutdownTimeoutMillis = 2000;
    private final int maxQueueSize = 30;
    private String cacheDirPath;
    private String spotlightConnectionUrl;

    public Object getProfilesSampler() {
        return profilesSampler;
    }

    public void setProfilesSampler(Object profilesSampler) {
        this.profilesSampler = profilesSampler;
    }

    public Object getTracesSampler() {
        return tracesSampler;
    }

    public void setTracesSampler(Object tracesSampler) {
        this.tracesSampler = tracesSampler;
    }

    public Double getProfilesSampleRate() {
        return profilesSampleRate;
    }

    public void setProfilesSampleRate(Double profilesSampleRate) {
        this.profilesSampleRate = profilesSampleRate;
    }

    public Double getTracesSampleRate() {
        return tracesSampleRate;
    }

    public void setTracesSampleRate(Double tracesSampleRate) {
        this.tracesSampleRate = tracesSampleRate;
    }

    public Boolean getEnableTracing() {
        return enableTracing;
    }

    public void setEnableTracing(Boolean enableTracing) {
        this.enableTracing = enableTracing;
    }

    public Backpressure getBackpressureMonitor() {
        return backpressureMonitor;
    }

    public ILogger getLogger() {
        return logger;
    }


    public Serializer getSerializer() {
        return serializer;
    }

    public long getFlushTimeoutMillis() {
        return flushTimeoutMillis;
    }


    public long getShutdownTimeoutMillis() {
        return shutdownTimeoutMillis;
    }

    public void setShutdownTimeoutMillis(long shutdownTimeoutMillis) {
        this.shutdownTimeoutMillis = shutdownTimeoutMillis;
    }

    public int getMaxQueueSize() {
        return maxQueueSize;
    }


    public String getCacheDirPath() {
        return cacheDirPath;
    }

    public void setCacheDirPath(String cacheDirPath) {
        this.cacheDirPath = cacheDirPath;
    }

    public String getSpotlightConnectionUrl() {
        return spotlightConnectionUrl;
    }

    public void setSpotlightConnectionUrl(String spotlightConnectionUrl) {
        this.spotlightConnectionUrl = spotlightConnectionUrl;
    }

    // b() is the downsampling count: sampling rates are divided by 2^b().
    public static final class Backpressure {
        public int downsampleCount;

        public int b() {
            return downsampleCount;
        }
    }

    public static final class Serializer {
        /**
         * Writes only String.valueOf of the envelope's x field as UTF-8, not the serialized
         * envelope that Sentry's serializer writes.
         */
        public void e(c_2 envelope, OutputStream stream) throws IOException {
            stream.write(String.valueOf(envelope.x).getBytes(StandardCharsets.UTF_8));
        }
    }
}
