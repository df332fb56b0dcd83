// Stand-in for the Kotlin function type used by flow transforms.
package functions;

public interface Transformer {
    Object transform(Object value);
}
