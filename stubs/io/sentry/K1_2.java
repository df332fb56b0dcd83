// Stand-in for the error reporter's hub value type.
package io.sentry;

public final class K1_2 {
}
