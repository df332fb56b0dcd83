// Stand-in for the compat library's styleable attribute arrays.
package attrs;

public final class Styleables {
    // Framework attributes in ascending order: background, src, tint, tintMode.
    public static final int[] IMAGE_VIEW = {android.R.attr.background, android.R.attr.src, android.R.attr.tint, android.R.attr.tintMode};
}
