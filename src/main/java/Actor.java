import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A thing on the level: a position in map pixels (its top-left corner), a sprite frame, and
 * steps that the walls of TileMap stop.
 */
public class Actor {
    public int posX;
    public int posY;
    protected final Sprite sprite;
    protected int frame;
    private final int speed;
    private boolean frozen = false;

    public Actor(Sprite sprite, int frame, int x, int y, int speed) {
        this.sprite = sprite;
        this.frame = frame;
        this.posX = x;
        this.posY = y;
        this.speed = speed;
    }

    public final int getX() {
        return posX;
    }

    public final int getY() {
        return posY;
    }

    public final int getWidth() {
        return sprite.getWidth();
    }

    public final int getHeight() {
        return sprite.getHeight();
    }

    /**
     * The 20-pixel map cell under the actor's centre, as {column, row}.
     */
    public final int[] getCell() {
        return new int[] { (posX + (getWidth() >> 1)) / 20, (posY + (getHeight() >> 1)) / 20 };
    }

    /**
     * One step, at the actor's speed, towards the centre of cell.
     */
    public final void walkTo(int[] cell) {
        int dx = cell[0] * 20 + 10 - (getWidth() >> 1) - posX;
        int dy = cell[1] * 20 + 10 - (getHeight() >> 1) - posY;
        move(Math.max(-speed, Math.min(speed, dx)), Math.max(-speed, Math.min(speed, dy)));
    }

    /**
     * Moves by dx, then by dy, each only where no wall stands. A frozen actor stays.
     */
    public final void move(int dx, int dy) {
        if (frozen) {
            return;
        }
        if (!TileMap.isBlocked(posX + dx, posY, getWidth(), getHeight())) {
            posX += dx;
        }
        if (!TileMap.isBlocked(posX, posY + dy, getWidth(), getHeight())) {
            posY += dy;
        }
    }

    public final void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Paints the actor with the map moved by (x, y).
     */
    public final void paint(Graphics g, int x, int y) {
        sprite.setFrame(frame);
        sprite.setPosition(posX + x, posY + y);
        sprite.paint(g);
    }
}
