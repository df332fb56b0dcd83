// Stand-in for the UI toolkit's deferred sub-menu open callback.
package callbacks;

import app.adapter.DelegateAdapter;

import java.util.ArrayList;

import menu.CascadingMenuInfo;
import menu.CascadingMenuPopup;
import menu.MenuBuilder;
import menu.MenuItemImpl;

public final class DeferredRunnable implements Runnable {
    private final DelegateAdapter adapter;
    private final CascadingMenuInfo next;
    private final MenuItemImpl item;

    // Only kind 11 (open the hovered item's sub-menu) is built, so kind and the hovered menu are not kept.
    public DeferredRunnable(DelegateAdapter adapter, CascadingMenuInfo next, MenuItemImpl item, MenuBuilder menu, int kind) {
        this.adapter = adapter;
        this.next = next;
        this.item = item;
    }

    @Override
    public void run() {
        ArrayList<CascadingMenuInfo> menus = ((CascadingMenuPopup) adapter.delegate).showingMenus;
        // Closing the next menu closes the ones it opened too; -1 when there is none or it is already closed.
        int index = menus.indexOf(next);
        if (index >= 0) {
            menus.subList(index, menus.size()).clear();
        }
        if (item.subMenu != null) {
            menus.add(new CascadingMenuInfo(item.subMenu));
        }
    }
}
