// Stand-in for Flutter's event channel stream handler.
package channel;

public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
}
