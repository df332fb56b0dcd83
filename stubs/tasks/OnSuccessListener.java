// Stand-in for the task library's success listener.
package tasks;

public interface OnSuccessListener {
    void onSuccess(Object result);
}
