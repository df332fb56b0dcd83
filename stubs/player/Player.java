// Stand-in for the media library's player.
package player;

import common.FrameSize;
import common.TrackFormat;

public final class Player {
    public FrameSize videoSize;
    public TrackFormat videoFormat;
    public final ListenerSet listeners = new ListenerSet();
    public final AnalyticsCollector analytics = new AnalyticsCollector();
}
