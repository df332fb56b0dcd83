// Stand-in for the Kotlin coroutines mapping collector.
package flow;

import continuation.Resumption;

import mapping.ValueMapper;

import refs.ObjectHolder;

public final class MappingCollector implements ValueCollector {
    private final ObjectHolder holder;
    private final ValueCollector downstream;
    private final ValueMapper mapper;

    public MappingCollector(ObjectHolder holder, ValueCollector downstream, ValueMapper mapper) {
        this.holder = holder;
        this.downstream = downstream;
        this.mapper = mapper;
    }

    // The holder keeps the last mapped value.
    @Override
    public Object emit(Object value, Resumption continuation) {
        holder.value = mapper.map(value);
        return downstream.emit(holder.value, continuation);
    }
}
