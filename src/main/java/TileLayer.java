import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * A layer of 20-pixel tiles over the map: cell (c, r) shows tile cells[c][r] + first, and 0 shows
 * nothing.
 */
public final class TileLayer extends TiledLayer {

    public TileLayer(Image tiles, int[][] cells, int first) {
        super(cells.length, cells[0].length, tiles, 20, 20);
        for (int c = 0; c < cells.length; c++) {
            for (int r = 0; r < cells[c].length; r++) {
                setCell(c, r, cells[c][r] + first);
            }
        }
    }

    /**
     * Paints the layer, if visible, with the map moved by (x, y).
     */
    public final void paint(Graphics g, int x, int y) {
        setPosition(x, y);
        paint(g);
    }
}
