// Stand-in for the camera plugin's feature set.
package camera;

import java.util.HashMap;
import java.util.Map;

public class CameraFeatures {
    public final Map<String, Object> features = new HashMap<>();

    public Point exposurePoint() {
        return (Point) features.get("EXPOSURE_POINT");
    }

    public Point focusPoint() {
        return (Point) features.get("FOCUS_POINT");
    }

    public static class Point {
        public final Properties cameraProperties = new Properties();
    }

    public static class Properties {
        public Object characteristics;
    }
}
