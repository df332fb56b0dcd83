// Stand-in for the error reporter's options holder.
package io.sentry;

public final class B_2 {
    public SentryOptions a_2;
}
