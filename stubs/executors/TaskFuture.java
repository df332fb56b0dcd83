// Stand-in for the executor library's settable future.
package executors;

import java.util.concurrent.CompletableFuture;

public class TaskFuture extends CompletableFuture<Object> {
    public void set(Object value) {
        complete(value);
    }

    public void setException(Exception e) {
        completeExceptionally(e);
    }
}
