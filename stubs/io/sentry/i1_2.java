// Stand-in for the error reporter's flow of fixed values.
package io.sentry;

import continuation.Resumption;

import flow.ValueCollector;

public final class i1_2 {
    public Object y;
    private final Object[] values;

    public i1_2(Object... values) {
        this.values = values;
    }

    public Object A(ValueCollector collector, Resumption continuation) {
        Object result = null;
        for (Object value : values) {
            result = collector.emit(value, continuation);
        }
        return result;
    }
}
