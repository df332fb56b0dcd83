// Stand-in for a plugin's result callback.
package results;

public interface ResultSink {
    void success(Object result);
}
