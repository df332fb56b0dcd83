// Stand-in for the Kotlin coroutines mapping collector.
package flow;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.flow.FlowCollector;

import mapping.ValueMapper;

public final class MappingCollector implements FlowCollector {
    private final Ref.ObjectRef holder;
    private final FlowCollector downstream;
    private final ValueMapper mapper;

    public MappingCollector(Ref.ObjectRef holder, FlowCollector downstream, ValueMapper mapper) {
        this.holder = holder;
        this.downstream = downstream;
        this.mapper = mapper;
    }

    // The holder keeps the last mapped value.
    @Override
    public Object emit(Object value, Continuation continuation) {
        holder.element = mapper.map(value);
        return downstream.emit(holder.element, continuation);
    }
}
