// Stand-in for the UI toolkit's child bounds callback.
package layout;

import android.view.View;

public interface ViewBoundsCallback {
    View getChildAt(int index);

    int getParentStart();

    int getParentEnd();

    int getChildStart(View view);

    int getChildEnd(View view);
}
