// Stand-in for the upload library's result callback.
package upload;

public interface UploadCallback {
    void onUploadResult(String url, UploadError error);
}
