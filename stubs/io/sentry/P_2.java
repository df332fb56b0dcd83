// Stand-in for the error reporter's executor service interface.
package io.sentry;

import java.util.concurrent.Future;

public interface P_2 {
    Future submit(Runnable runnable);

    Future w(Runnable runnable, long delayMillis);

    boolean h();

    void l(long timeoutMillis);
}
