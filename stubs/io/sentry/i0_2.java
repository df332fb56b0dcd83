// Stand-in for the error reporter's JSON object reader.
package io.sentry;

import io.sentry.vendor.gson.stream.a;

import java.io.Reader;

public final class i0_2 {
    public final a x;

    public i0_2(Reader reader) {
        x = new a(reader);
    }

    public void d() {
        x.b();
    }

    public void h() {
        x.e();
    }
}
