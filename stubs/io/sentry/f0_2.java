// Stand-in for the error reporter's JSON object token.
package io.sentry;

import java.util.LinkedHashMap;
import java.util.Map;

public final class f0_2 implements d0_2 {
    public final Map<String, Object> a = new LinkedHashMap<>();

    public Object getValue() {
        return a;
    }
}
