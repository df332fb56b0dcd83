// Stand-in for the Kotlin coroutines flow mapping function.
package mapping;

public interface ValueMapper {
    Object map(Object value);
}
