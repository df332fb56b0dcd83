// Stand-in for Google Play services' null-check helper.
package com.google.android.gms.internal.measurement;

import java.util.Objects;

public class E1_2 {
    public static <T> T r(T value, String message) {
        return Objects.requireNonNull(value, message);
    }
}
