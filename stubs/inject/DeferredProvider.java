// Stand-in for the component runtime's provider that is supplied later.
package inject;

import provider.ValueProvider;

public class DeferredProvider {
    public static final ValueProvider EMPTY = () -> null;
    public ValueProvider delegate = EMPTY;
    public Handler handler;

    public interface Handler {
        void handle(ValueProvider provider);
    }
}
