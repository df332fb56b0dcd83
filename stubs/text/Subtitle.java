// Stand-in for the media library's subtitle interface.
package text;

import java.util.List;

public interface Subtitle {
    int getEventTimeCount();

    int getNextEventTimeIndex(long timeUs);

    long getEventTime(int index);

    List getCues(long timeUs);
}
