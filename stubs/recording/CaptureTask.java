// Stand-in for the replay recorder's capture task.
package recording;

public interface CaptureTask extends Runnable {
}
