// Stand-in for the Tasks library's completion source.
package tasks;

import java.util.concurrent.CompletableFuture;

public class TaskSource extends CompletableFuture<Object> {
    public void setResult(Object result) {
        // A second result is ignored here; the Tasks library throws.
        complete(result);
    }

    public void setException(Exception e) {
        completeExceptionally(e);
    }
}
