// Stand-in for the media library's listener set.
package player;

import java.util.ArrayList;
import java.util.List;

public class ListenerSet {
    public interface Listener {
        void onEvent(Object eventTime, int eventFlag, Object event);
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void add(Listener listener) {
        // There is no null check, unlike the media library's set, which rejects a null listener.
        listeners.add(listener);
    }

    public void sendEvent(int eventFlag, Object event) {
        sendEvent(null, eventFlag, event);
    }

    public void sendEvent(Object eventTime, int eventFlag, Object event) {
        for (Listener listener : listeners) {
            listener.onEvent(eventTime, eventFlag, event);
        }
    }
}
