// Stand-in for the camera plugin's camera.
package camera;

import app.dispatch.CameraMessenger;

public class Camera {
    public CameraMessenger messenger;
    public CameraFeatures cameraFeatures;
}
