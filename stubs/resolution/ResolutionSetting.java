// Stand-in for the camera plugin's resolution feature.
package resolution;

import android.util.Size;

public class ResolutionSetting {
    public Size size;
}
