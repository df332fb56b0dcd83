// Stand-in for the error reporter's hub interface.
package io.sentry;

public interface IHub {
}
