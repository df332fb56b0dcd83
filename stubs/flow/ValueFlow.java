// Stand-in for the Kotlin coroutines flow.
package flow;

import continuation.Resumption;

public interface ValueFlow {
    Object collect(ValueCollector collector, Resumption continuation);
}
