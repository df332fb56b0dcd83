// Stand-in for the error reporter's transport gate.
package io.sentry.transport;

public final class n_2 {
}
