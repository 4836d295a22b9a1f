import javax.microedition.lcdui.game.Sprite;

/**
 * The hero: its health, and the way it faces, which is where it shoots.
 */
public final class Player extends Actor {
    private static final int MAX_HEALTH = 2000;
    private int health = MAX_HEALTH;
    int facingX = 1;
    int facingY = 0;

    public Player(Sprite sprite, int x, int y) {
        super(sprite, 0, x, y, 3);
    }

    /**
     * Moves one step in the direction (dx, dy), each -1, 0 or 1, and faces it.
     */
    final void steer(int dx, int dy) {
        facingX = dx;
        facingY = dy;
        move(3 * dx, 3 * dy);
    }

    /**
     * Sets the sprite frame from the way the hero faces: right, left, down, up.
     */
    public final void refresh() {
        frame = facingX > 0 ? 0 : facingX < 0 ? 1 : facingY > 0 ? 2 : 3;
    }

    /**
     * The status sprite's frame: 0 at full health, one more for each quarter lost, 3 at the
     * last quarter.
     */
    public final int frame() {
        return Math.min(3, (MAX_HEALTH - health) * 4 / MAX_HEALTH);
    }

    public final int getHealth() {
        return health;
    }

    public final void setHealth(int health) {
        this.health = health;
    }

    public static final int getMaxHealth() {
        return MAX_HEALTH;
    }
}
