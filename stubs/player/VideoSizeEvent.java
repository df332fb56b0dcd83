// Stand-in for the media library's video size changed event.
package player;

import common.FrameSize;

public final class VideoSizeEvent {
    public final FrameSize size;

    public VideoSizeEvent(FrameSize size) {
        this.size = size;
    }
}
