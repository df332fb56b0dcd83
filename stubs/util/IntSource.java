// Stand-in for a plugin's int supplier.
package util;

public interface IntSource {
    int value();
}
