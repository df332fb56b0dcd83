// Stand-in for the compat library's drawable tinting.
package appcompat;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintManager {
    // Tints with the list's colour for the view's current state; no list clears the tint.
    public static void tintDrawable(Drawable drawable, TintData tint, int[] state) {
        if (tint.tintList == null) {
            drawable.clearColorFilter();
            return;
        }
        int color = tint.tintList.getColorForState(state, tint.tintList.getDefaultColor());
        drawable.setColorFilter(new PorterDuffColorFilter(color, tint.tintMode != null ? tint.tintMode : PorterDuff.Mode.SRC_IN));
    }
}
