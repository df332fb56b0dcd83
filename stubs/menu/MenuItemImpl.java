// Stand-in for the UI toolkit's menu item.
package menu;

public class MenuItemImpl {
    public MenuBuilder subMenu;
}
