import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The background behind the level: its image tiled, moving at half the speed of the map.
 */
public final class SceneView {

    /**
     * Fills (x, y, w, h) with the background for the map moved by (offsetX, offsetY).
     */
    public final void drawScene(Graphics g, int x, int y, int w, int h, int offsetX, int offsetY) {
        Image tile = Assets.images[Assets.BACKGROUND];
        int tw = tile.getWidth();
        int th = tile.getHeight();
        g.setClip(x, y, w, h);
        for (int ty = y + (offsetY >> 1) % th - th; ty < y + h; ty += th) {
            for (int tx = x + (offsetX >> 1) % tw - tw; tx < x + w; tx += tw) {
                g.drawImage(tile, tx, ty, 0);
            }
        }
    }
}
