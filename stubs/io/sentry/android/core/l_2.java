// Stand-in for the error reporter's Android cached-envelope holder.
package io.sentry.android.core;

import io.sentry.SentryOptions;

public final class l_2 {
    public SentryOptions w;
}
