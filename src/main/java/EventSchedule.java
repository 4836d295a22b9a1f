import java.io.IOException;
import java.util.Vector;

/**
 * The level, read from a text resource: the map size, the hero's start, where the targets of a
 * wave appear, the props, and the tile grids that fill TileMap and the layers.
 * <pre>
 * size W H           map size in pixels
 * hero X Y           the hero's start
 * primary X Y ...    places of the targets that walk
 * secondary X Y ...  places of the targets that stand
 * props X Y F ...    props behind the hero, with their sprite frames
 * front X Y ...      props before the hero
 * grid               then a row of digits a line: 0 free, 1 wall, 2 cover, 3 fixed
 * items              then a row of digits a line: the item tiles, 0 for none
 * </pre>
 */
public final class EventSchedule {
    public static int mapWidth;
    public static int mapHeight;
    static int heroX;
    static int heroY;
    /** Flat lists of Integer x, y pairs. */
    public static Vector primaryList = new Vector();
    public static Vector secondaryList = new Vector();
    public static Actor[] props = new Actor[0];
    /** The ground, and the item layer as seen from free ground and from cover. */
    static TileLayer ground, items, cover;

    static final void load(String name) throws IOException {
        Vector lines = Localizer.split(Localizer.readResource(name), '\n');
        int[][] itemCells = null;
        boolean inGrid = true;
        int row = 0;
        for (int l = 0; l < lines.size(); l++) {
            String line = (String) lines.elementAt(l);
            if (line.charAt(0) == '#') {
                continue;
            }
            if (Character.isDigit(line.charAt(0))) {
                for (int col = 0; col < line.length(); col++) {
                    if (inGrid) {
                        TileMap.setTile(col, row, line.charAt(col) - '0');
                    } else if (col < itemCells.length && row < itemCells[0].length) {
                        itemCells[col][row] = line.charAt(col) - '0';
                    }
                }
                row++;
                continue;
            }
            String key = line.indexOf(' ') < 0 ? line : line.substring(0, line.indexOf(' '));
            int[] n = numbers(line.substring(key.length()));
            if (key.equals("size")) {
                mapWidth = n[0];
                mapHeight = n[1];
                TileMap.createGrid();
                itemCells = new int[TileMap.grid.length][TileMap.grid[0].length];
            } else if (key.equals("hero")) {
                heroX = n[0];
                heroY = n[1];
            } else if (key.equals("primary") || key.equals("secondary")) {
                Vector list = key.equals("primary") ? primaryList : secondaryList;
                for (int i = 0; i < n.length; i++) {
                    list.addElement(new Integer(n[i]));
                }
            } else if (key.equals("props")) {
                props = new Actor[n.length / 3];
                for (int i = 0; i < props.length; i++) {
                    props[i] = new Actor(Assets.sprites[Assets.PROP_SPRITE], n[3 * i + 2], n[3 * i], n[3 * i + 1], 0);
                }
            } else if (key.equals("front")) {
                PropRenderer.propX = new int[n.length / 2];
                PropRenderer.propY = new int[n.length / 2];
                for (int i = 0; i < n.length / 2; i++) {
                    PropRenderer.propX[i] = n[2 * i];
                    PropRenderer.propY[i] = n[2 * i + 1];
                }
            } else {
                inGrid = key.equals("grid");
                row = 0;
            }
        }
        ground = new TileLayer(Assets.images[Assets.GROUND_TILES], TileMap.grid, 1);
        items = new TileLayer(Assets.images[Assets.ITEM_TILES], itemCells, 0);
        cover = new TileLayer(Assets.images[Assets.COVER_TILES], itemCells, 0);
    }

    /**
     * The whole numbers in s, split by spaces.
     */
    private static int[] numbers(String s) {
        Vector found = Localizer.split(s, ' ');
        int[] n = new int[found.size()];
        for (int i = 0; i < n.length; i++) {
            n[i] = Integer.parseInt((String) found.elementAt(i));
        }
        return n;
    }
}
