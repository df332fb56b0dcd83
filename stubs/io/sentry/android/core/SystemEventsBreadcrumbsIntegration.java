// Stand-in for the error reporter's system events integration; the receiver itself is host-only.
package io.sentry.android.core;

public final class SystemEventsBreadcrumbsIntegration {
    public final Object B = new Object();
    public boolean A;
    public int started;

    public void a(SentryAndroidOptions options) {
        started++;
    }
}
