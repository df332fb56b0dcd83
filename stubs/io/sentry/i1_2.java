// Stand-in for the error reporter's flow of fixed values.
package io.sentry;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class i1_2 {
    public Object y;
    private final Object[] values;

    public i1_2(Object... values) {
        this.values = values;
    }

    public Object A(FlowCollector collector, Continuation continuation) {
        Object result = null;
        for (Object value : values) {
            result = collector.emit(value, continuation);
        }
        return result;
    }
}
