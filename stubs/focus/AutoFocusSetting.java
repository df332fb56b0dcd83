// Stand-in for the camera plugin's auto-focus feature.
package focus;

public class AutoFocusSetting {
    public String mode;
}
