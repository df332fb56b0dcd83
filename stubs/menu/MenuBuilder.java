// Stand-in for the UI toolkit's menu model.
package menu;

public class MenuBuilder {}
