// Stand-in for the media library's DRM session error.
package drm;

public class DrmSessionException extends Exception {
    public DrmSessionException(Throwable cause) {
        super(cause);
    }
}
