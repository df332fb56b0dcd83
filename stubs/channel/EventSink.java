// Stand-in for Flutter's event channel sink.
package channel;

public interface EventSink {
    void success(Object event);
}
