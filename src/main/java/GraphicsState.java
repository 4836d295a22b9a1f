import javax.microedition.lcdui.Graphics;

/**
 * Keeps one saved clip and colour, so a painter can narrow the clip and put it back.
 */
public final class GraphicsState {
    private static int clipX, clipY, clipWidth, clipHeight, colour;

    public static final void save(Graphics g) {
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        colour = g.getColor();
    }

    public static final void restore(Graphics g) {
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(colour);
    }
}
