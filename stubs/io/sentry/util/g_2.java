// Stand-in for the error reporter's per-thread random holder.
package io.sentry.util;

public final class g_2 {
    public static final ThreadLocal<f_2> a = ThreadLocal.withInitial(f_2::new);
}
