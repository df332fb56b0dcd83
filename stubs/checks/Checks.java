// Stand-in for the preconditions helper.
package checks;

import java.util.Objects;

public class Checks {
    public static void notNull(Object value) {
        Objects.requireNonNull(value);
    }
}
