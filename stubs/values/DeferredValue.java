// Stand-in for the error reporter's deferred JSON number.
package values;

import io.sentry.c0_2;
import io.sentry.i0_2;

public final class DeferredValue implements c0_2 {
    private final i0_2 reader;

    public DeferredValue(int kind, Object owner, i0_2 reader) {
        this.reader = reader;
    }

    public Object c() {
        String text = reader.x.q();
        try {
            long value = Long.parseLong(text);
            if (value == (int) value) {
                return (int) value;
            }
            return value;
        } catch (NumberFormatException e) {
            return Double.valueOf(text);
        }
    }
}
