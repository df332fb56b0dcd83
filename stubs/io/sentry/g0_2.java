// Stand-in for the error reporter's JSON member name token.
package io.sentry;

public final class g0_2 implements d0_2 {
    public final String a;

    public g0_2(String a) {
        this.a = a;
    }

    public Object getValue() {
        return a;
    }
}
