// Stand-in for Google Play services' error logger.
package com.google.android.gms.internal.measurement;

import android.util.Log;

public class y1_2 {
    public static void g(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
