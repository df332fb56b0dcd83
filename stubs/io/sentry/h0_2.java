// Stand-in for the error reporter's JSON primitive token.
package io.sentry;

public final class h0_2 implements d0_2 {
    public final Object a;

    public h0_2(Object a) {
        this.a = a;
    }

    public Object getValue() {
        return a;
    }
}
