// Stand-in for the camera plugin's exposure lock feature.
package exposure;

public class ExposureLockSetting {
    public String mode;
}
