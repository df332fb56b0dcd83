// Stand-in for the error reporter's replay node painter.
package drawing;

import android.graphics.Canvas;
import android.graphics.Paint;

import io.sentry.android.replay.viewhierarchy.e_2;

public final class NodeVisitor {
    private final Canvas canvas;
    private final Paint paint = new Paint();

    public NodeVisitor(int kind, Object recorder, Canvas canvas) {
        this.canvas = canvas;
    }

    public void visit(e_2 node) {
        paint.setColor(node.color);
        canvas.drawRect(node.bounds, paint);
    }
}
