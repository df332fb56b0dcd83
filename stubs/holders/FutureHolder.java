// Stand-in for the executor library's future-bearing task.
package holders;

import executors.TaskFuture;

public class FutureHolder {
    public final TaskFuture future = new TaskFuture();
}
