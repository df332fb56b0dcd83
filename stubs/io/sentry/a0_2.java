// Stand-in for the error reporter's deferred JSON string or boolean.
package io.sentry;

public final class a0_2 implements c0_2 {
    private final i0_2 reader;
    private final int kind;

    public a0_2(i0_2 reader, int kind) {
        this.reader = reader;
        this.kind = kind;
    }

    public Object c() {
        return kind == 0 ? reader.x.q() : Boolean.valueOf(reader.x.n());
    }
}
