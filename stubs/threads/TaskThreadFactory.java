// Stand-in for the error reporter's executor thread factory.
package threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreadFactory implements ThreadFactory {
    private final int kind;
    private final AtomicInteger count = new AtomicInteger();

    public TaskThreadFactory(int kind) {
        this.kind = kind;
    }

    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "SentryTask-" + kind + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
