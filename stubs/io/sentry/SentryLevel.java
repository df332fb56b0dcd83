// Stand-in for the error reporter's log level.
package io.sentry;

public enum SentryLevel {
    DEBUG, INFO, ERROR
}
