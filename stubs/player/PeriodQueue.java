// Stand-in for the media library's media period queue.
package player;

import app.dispatch.PeriodId;

public final class PeriodQueue {
    public PeriodId readingPeriod;
}
