// Stand-in for the camera plugin's numeric setting.
package settings;

public class DoubleSetting {
    public final Double value;

    public DoubleSetting(Double value) {
        this.value = value;
    }
}
