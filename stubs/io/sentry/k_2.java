// Stand-in for the error reporter's hub value holder.
package io.sentry;

public final class k_2 {
    public K1_2 value;

    public void i(K1_2 value) {
        this.value = value;
    }
}
