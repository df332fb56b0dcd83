// Stand-in for the Kotlin coroutines flow collector.
package flow;

import continuation.Resumption;

public interface ValueCollector {
    Object emit(Object value, Resumption continuation);
}
