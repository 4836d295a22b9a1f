import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font of the device in one colour.
 */
public final class TextRenderer {
    private final Font font;
    private final int colour;

    public TextRenderer(Font font, int colour) {
        this.font = font;
        this.colour = colour;
    }

    public final void drawText(Graphics g, int x, int y, String s) {
        g.setFont(font);
        g.setColor(colour);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawCentered(Graphics g, int centreX, int y, String s) {
        drawText(g, centreX - (stringWidth(s) >> 1), y, s);
    }

    /**
     * Draws count characters of s from start, fewer where s ends first, and returns their width.
     */
    public final int drawTextClipped(Graphics g, int x, int y, String s, int start, int count) {
        String part = s.substring(start, Math.min(s.length(), start + count));
        drawText(g, x, y, part);
        return stringWidth(part);
    }

    public final int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public final int getHeight() {
        return font.getHeight();
    }
}
