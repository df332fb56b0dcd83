// Stand-in for the camera plugin's pigeon event API.
package pigeon;

import messaging.Messenger;

public class EventApi {
    public final Messenger messenger;
    public final String suffix;

    public EventApi(Messenger messenger, String suffix) {
        this.messenger = messenger;
        this.suffix = suffix;
    }
}
