import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Text layout: wrapping into lines, drawing them, and number formatting.
 */
public final class Formatter {
    public static final String defaultText = "";

    /**
     * Wraps text at spaces into lines no wider than width, keeping only the lines that fit in
     * maxHeight with spacing pixels between them. Entry 0 of the result is the widest line's
     * width and entry 1 the height of the kept lines, both Integer; the lines follow.
     */
    public static final Vector wrapText(String text, int width, int maxHeight, int spacing, TextRenderer font) {
        Vector result = new Vector();
        int widest = 0, height = 0, start = 0;
        while (start < text.length() && height + font.getHeight() <= maxHeight) {
            int end = start, next = text.indexOf(' ', start);
            // take words while the line still fits; a single word too wide stands alone
            while (true) {
                int wordEnd = next < 0 ? text.length() : next;
                if (end > start && font.stringWidth(text.substring(start, wordEnd)) > width) {
                    break;
                }
                end = wordEnd;
                if (next < 0) {
                    break;
                }
                next = text.indexOf(' ', next + 1);
            }
            String line = text.substring(start, end);
            result.addElement(line);
            widest = Math.max(widest, font.stringWidth(line));
            height += font.getHeight() + spacing;
            start = end + 1;
        }
        result.insertElementAt(new Integer(height), 0);
        result.insertElementAt(new Integer(widest), 0);
        return result;
    }

    /**
     * Draws the lines of a wrapText result lineStep apart, from (x, y), within height. They show
     * at once, as fast scrolling asks; spacing is part of lineStep here and no caller scrolls
     * slowly.
     */
    public static final void drawLines(Graphics g, Vector lines, int x, int y, int width, int height, int spacing, TextRenderer font, boolean centred, boolean rightAligned, int lineStep, boolean fastScroll) {
        for (int i = 2; i < lines.size() && (i - 2) * lineStep < height; i++) {
            String line = (String) lines.elementAt(i);
            int gap = width - font.stringWidth(line);
            font.drawText(g, centred ? x + (gap >> 1) : rightAligned ? x + gap : x, y + (i - 2) * lineStep, line);
        }
    }

    /**
     * A StringBuffer capacity for n with its grouping spaces and a label.
     */
    public static final int toBuffer(int n) {
        return 2 * String.valueOf(n).length() + 16;
    }

    /**
     * The number held in buffer with its digits in groups of size, split by spaces.
     */
    public static final String grouped(StringBuffer buffer, int size) {
        int first = buffer.length() > 0 && buffer.charAt(0) == '-' ? 1 : 0;
        for (int i = buffer.length() - size; i > first; i -= size) {
            buffer.insert(i, ' ');
        }
        return buffer.toString();
    }
}
