// Stand-in for the error reporter's screenshot recorder.
package io.sentry.android.replay;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Lazy;

public final class x_2 {
    public Bitmap i;
    public Lazy<Matrix> k;
    public final FrameSink e = new FrameSink();
    public final AtomicBoolean n = new AtomicBoolean();
    public final AtomicBoolean l = new AtomicBoolean();

    public static final class FrameSink {
        public Bitmap last;

        public void n(Bitmap bitmap) {
            last = bitmap;
        }
    }
}
