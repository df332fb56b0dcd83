// Stand-in for the error reporter's sampling context.
package io.sentry;

public final class I0_2 {
    public W1 w;
}
