// Stand-in for the error reporter's deferred JSON value.
package io.sentry;

public interface c0_2 {
    Object c();
}
