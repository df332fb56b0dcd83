// Stand-in for the camera plugin's method call handler.
package camera;

public class CameraHandler {
    public Camera camera;
}
