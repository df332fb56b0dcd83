// Stand-in for the error reporter's JSON array token.
package io.sentry;

import java.util.ArrayList;
import java.util.List;

public final class e0_2 implements d0_2 {
    public final List<Object> a = new ArrayList<>();

    public Object getValue() {
        return a;
    }
}
