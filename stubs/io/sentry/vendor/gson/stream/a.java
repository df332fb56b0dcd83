// Stand-in for the error reporter's bundled JSON reader, backed by android.util.JsonReader.
package io.sentry.vendor.gson.stream;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;

/**
 * Methods throw UncheckedIOException, whereas Gson's JsonReader throws checked IOException from
 * these calls.
 */
public final class a {
    private interface Step<T> {
        T run() throws IOException;
    }

    private final JsonReader reader;

    public a(Reader in) {
        reader = new JsonReader(in);
        // Lenient, so a bare primitive is a whole document.
        reader.setLenient(true);
    }

    // Runs one reader step, rethrowing IOException unchecked.
    private static <T> T call(Step<T> step) {
        try {
            return step.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JsonToken A() {
        return call(reader::peek);
    }

    public void a() {
        call(() -> { reader.beginArray(); return null; });
    }

    public void i() {
        call(() -> { reader.endArray(); return null; });
    }

    public void b() {
        call(() -> { reader.beginObject(); return null; });
    }

    public void e() {
        call(() -> { reader.endObject(); return null; });
    }

    public String u() {
        return call(reader::nextName);
    }

    public void w() {
        call(() -> { reader.nextNull(); return null; });
    }

    public String q() {
        return call(reader::nextString);
    }

    public boolean n() {
        return call(reader::nextBoolean);
    }
}
