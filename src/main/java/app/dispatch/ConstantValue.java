package app.dispatch;

import io.sentry.c0_2;

/** A JSON value that the reader does not need to read, chosen by its code: 29 is a JSON null. */
public final class ConstantValue implements c0_2 {
    private final int code;

    public ConstantValue(int code) {
        this.code = code;
    }

    @Override
    public Object c() {
        // Only code 29 has a constant, a JSON null. Every other code throws instead of returning a
        // value.
        if (code == 29) {
            return null;
        }
        throw new UnsupportedOperationException("No constant for code " + code);
    }
}
