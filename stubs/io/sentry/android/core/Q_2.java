// Stand-in for the error reporter's Android logcat logger.
package io.sentry.android.core;

import android.util.Log;

import io.sentry.ILogger;
import io.sentry.SentryLevel;

public final class Q_2 implements ILogger {
    private static final int[] PRIORITIES = {Log.DEBUG, Log.INFO, Log.ERROR};

    public void log(SentryLevel level, String message, Object... args) {
        Log.println(PRIORITIES[level.ordinal()], "Sentry", String.format(message, args));
    }

    public void log(SentryLevel level, String message, Throwable throwable) {
        Log.println(PRIORITIES[level.ordinal()], "Sentry", message + "\n" + Log.getStackTraceString(throwable));
    }

    public void log(SentryLevel level, Throwable throwable, String message, Object... args) {
        log(level, String.format(message, args), throwable);
    }
}
