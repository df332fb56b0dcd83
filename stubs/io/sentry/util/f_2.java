// Stand-in for the error reporter's random source.
package io.sentry.util;

import java.util.Random;

public final class f_2 extends Random {
    public double b() {
        return nextDouble();
    }
}
