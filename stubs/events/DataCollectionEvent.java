// Stand-in for Firebase's data-collection-default change event.
package events;

public class DataCollectionEvent {
    public final Payload payload = new Payload();

    public DataCollectionEvent(Boolean enabled) {
        payload.enabled = enabled;
    }

    public static class Payload {
        public Boolean enabled;
    }
}
