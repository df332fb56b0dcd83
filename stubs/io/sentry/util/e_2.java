// Stand-in for the error reporter's emulator check.
package io.sentry.util;

import android.os.Build;

public final class e_2 {
    public static final boolean a = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("ranchu")
            || Build.HARDWARE.equals("goldfish");
}
