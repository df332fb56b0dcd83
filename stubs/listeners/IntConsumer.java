// Stand-in for a plugin's int listener.
package listeners;

public interface IntConsumer {
    void accept(int value);
}
