// Stand-in for the image compress plugin's log helper.
package io.sentry.config;

import android.util.Log;

public final class a {
    public static void p(String message) {
        Log.i("ImageCompress", message);
    }
}
