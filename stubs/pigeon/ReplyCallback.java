// Stand-in for the camera plugin's pigeon reply callback: records what came back.
package pigeon;

public class ReplyCallback {
    public Object result;

    public ReplyCallback(int kind) {
    }
}
