// Stand-in for the Kotlin coroutines transforming collector.
package operators;

import functions.Transformer;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingCollector implements FlowCollector {
    private final FlowCollector downstream;
    private final Transformer transformer;

    // kind picks the operator; only the plain transform (1) is built.
    public TransformingCollector(FlowCollector downstream, Transformer transformer, int kind) {
        this.downstream = downstream;
        this.transformer = transformer;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        return downstream.emit(transformer.transform(value), continuation);
    }
}
