// Stand-in for the compat library's ImageView tint helpers.
package imagecompat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Skips ImageViewCompat's fallbacks for API levels below 21.
 */
public final class ImageTint {
    public static void setTintList(ImageView view, ColorStateList tint) {
        view.setImageTintList(tint);
    }

    public static void setTintMode(ImageView view, PorterDuff.Mode mode) {
        view.setImageTintMode(mode);
    }
}
