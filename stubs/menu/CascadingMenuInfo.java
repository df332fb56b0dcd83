// Stand-in for the UI toolkit's entry for one shown cascading menu.
package menu;

public class CascadingMenuInfo {
    public final MenuBuilder menu;

    public CascadingMenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
