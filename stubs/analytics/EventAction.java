// Stand-in for the media library's analytics event payload.
package analytics;

public final class EventAction {
    public final int action;

    public EventAction(int action) {
        this.action = action;
    }
}
