// Stand-in for the component runtime's lazily built set.
package inject;

import java.util.HashSet;
import java.util.Set;
import provider.ValueProvider;

public class LazySet {
    public Set<Object> actualSet;
    public final Set<ValueProvider> pending = new HashSet<>();
}
