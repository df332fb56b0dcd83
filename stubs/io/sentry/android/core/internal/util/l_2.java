// Stand-in for the error reporter's frame metrics collector.
package io.sentry.android.core.internal.util;

import android.view.Choreographer;

public final class l_2 {
    public Choreographer F;
}
