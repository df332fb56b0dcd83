// Stand-in for the media library's decoder-disabled analytics event.
package io.sentry.util;

public final class i_2 {
    public final Object eventTime;
    public final Object decoderStats;
    public final int trackType;

    public i_2(Object eventTime, Object decoderStats, int trackType) {
        this.eventTime = eventTime;
        this.decoderStats = decoderStats;
        this.trackType = trackType;
    }
}
