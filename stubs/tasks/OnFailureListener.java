// Stand-in for the task library's failure listener.
package tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
