// Stand-in for the error reporter's JSON token.
package io.sentry;

public interface d0_2 {
    Object getValue();
}
