import javax.microedition.lcdui.Graphics;

/**
 * The level's front props, drawn over the hero: their places come from the level file.
 */
public final class PropRenderer {
    static int[] propX = new int[0];
    static int[] propY = new int[0];

    public static final int count() {
        return propX.length;
    }

    /**
     * Paints prop j with the map moved by (x, y).
     */
    public static final void paint(Graphics g, int x, int y, int j) {
        g.drawImage(Assets.images[Assets.FRONT_PROP], propX[j] + x, propY[j] + y, 0);
    }
}
