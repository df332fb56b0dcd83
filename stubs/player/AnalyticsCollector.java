// Stand-in for the media library's analytics collector.
package player;

import android.os.SystemClock;
import app.dispatch.PeriodId;

public final class AnalyticsCollector extends ListenerSet {
    /**
     * This keeps only the period and clock time; the media library's event time also carries the
     * timeline and positions.
     */
    public static final class EventTime {
        public final PeriodId periodId;
        public final long realtimeMs;

        EventTime(PeriodId periodId, long realtimeMs) {
            this.periodId = periodId;
            this.realtimeMs = realtimeMs;
        }
    }

    public final PeriodQueue periodQueue = new PeriodQueue();

    public EventTime currentEventTime() {
        return eventTimeFor(periodQueue.readingPeriod);
    }

    public EventTime eventTimeFor(PeriodId periodId) {
        return new EventTime(periodId, SystemClock.elapsedRealtime());
    }
}
