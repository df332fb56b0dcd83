// Stand-in for the upload library's error.
package upload;

public class UploadError {
    public final int code;
    public final String message;

    public UploadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
