// Stand-in for the error reporter's view hierarchy node.
package io.sentry.android.replay.viewhierarchy;

import android.graphics.Rect;

import drawing.NodeVisitor;

import java.util.ArrayList;
import java.util.List;

public final class e_2 {
    public final Rect bounds;
    public final int color;
    public final List<e_2> children = new ArrayList<>();

    public e_2(Rect bounds, int color) {
        this.bounds = bounds;
        this.color = color;
    }

    public void c(NodeVisitor visitor) {
        visitor.visit(this);
        for (e_2 child : children) {
            child.c(visitor);
        }
    }
}
