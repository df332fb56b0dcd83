// Stand-in for the compat library's tint settings.
package appcompat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintData {
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;
}
