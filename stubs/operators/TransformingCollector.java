// Stand-in for the Kotlin coroutines transforming collector.
package operators;

import continuation.Resumption;

import flow.ValueCollector;

import functions.Transformer;

public final class TransformingCollector implements ValueCollector {
    private final ValueCollector downstream;
    private final Transformer transformer;

    // kind picks the operator; only the plain transform (1) is built.
    public TransformingCollector(ValueCollector downstream, Transformer transformer, int kind) {
        this.downstream = downstream;
        this.transformer = transformer;
    }

    @Override
    public Object emit(Object value, Resumption continuation) {
        return downstream.emit(transformer.transform(value), continuation);
    }
}
