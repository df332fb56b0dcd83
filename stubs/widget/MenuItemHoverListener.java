// Stand-in for the UI toolkit's menu item hover listener.
package widget;

import menu.MenuBuilder;
import menu.MenuItemImpl;

public interface MenuItemHoverListener {
    void onItemHoverEnter(MenuBuilder menu, MenuItemImpl item);

    void onItemHoverExit(MenuBuilder menu, MenuItemImpl item);
}
