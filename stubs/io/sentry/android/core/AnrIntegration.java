// Stand-in for the error reporter's ANR integration; the watchdog itself is host-only.
package io.sentry.android.core;

public final class AnrIntegration {
    public final Object y = new Object();
    public boolean x;
    public int started;

    public void a(SentryAndroidOptions options) {
        started++;
    }
}
