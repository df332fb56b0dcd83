// Stand-in for the constraint solver's string helper.
package solver;

public final class StringHelper {
    public static StringBuilder builderOf(String s) {
        return new StringBuilder(s);
    }
}
