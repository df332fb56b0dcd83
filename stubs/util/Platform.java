// Stand-in for the library's platform version holder.
package util;

import android.os.Build;

public class Platform {
    public static final int version = Build.VERSION.SDK_INT;
}
