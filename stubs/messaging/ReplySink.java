// Stand-in for Flutter's decoded message reply.
package messaging;

public interface ReplySink {
    void reply(Object reply);
}
