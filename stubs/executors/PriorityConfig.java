// Stand-in for the executor library's thread priority and policy settings.
package executors;

import android.os.StrictMode;

public class PriorityConfig {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PriorityConfig(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
