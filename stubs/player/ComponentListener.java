// Stand-in for the media library's player component listener.
package player;

public final class ComponentListener {
    public final Player player;

    public ComponentListener(Player player) {
        this.player = player;
    }
}
