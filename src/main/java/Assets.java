/*
 * Loads the game's art from PNG resources at the root of the program into two static arrays,
 * images and sprites, which the rest of the game reads by the index constants below. Load must run
 * before any painter uses them; sprites are cut into frames whose width and height come in pairs
 * from FRAME_SIZES.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The game's art, loaded from PNG resources: images, and sprites cut into frames of one size.
 */
public final class Assets {
    /**
     * Each constant is the position of its file in IMAGE_FILES, so the two lists must keep the
     * same order.
     */
    static final int TOP_BAR = 0, BOTTOM_BAR = 1, FLASH = 2, AMMO_SEGMENT = 3, ENERGY_SEGMENT = 4,
            HEAT_TILE = 5, BONUS_ICON = 6, TOP_LEFT_TILE = 7, TOP_RIGHT_TILE = 8, BOTTOM_TILE = 9,
            leftOrnamentIndex = 10, rightOrnamentIndex = 11, commanderIndex = 12, soldierIndex = 13,
            LABEL_MIDDLE = 14, LABEL_LEFT = 15, LABEL_RIGHT = 16, PANEL_END = 17, SHOP_PANEL = 18,
            SHOP_TILE = 19, SHOP_BUY = 20, SHOP_PICTURES = 21, SHOP_LOCK = 22, STAR = 23, SPARK = 24,
            BACKGROUND = 25, GROUND_TILES = 26, ITEM_TILES = 27, COVER_TILES = 28, FRONT_PROP = 29;

    /**
     * Each constant is the position of its file in SPRITE_FILES and of its size pair in
     * FRAME_SIZES.
     */
    static final int STATUS_SPRITE = 0, splashSpriteIndex = 1, markerSpriteIndex = 2,
            arrowSpriteIndex = 3, PANEL_SPRITE = 4, PIP_SPRITE = 5, DEBRIS_SPRITE = 6,
            HERO_SPRITE = 7, TARGET_SPRITE = 8, PROP_SPRITE = 9;

    private static final String[] IMAGE_FILES = { "hud_top", "hud_bottom", "hud_flash",
            "hud_ammo", "hud_energy", "hud_heat", "hud_bonus", "hud_top_left", "hud_top_right",
            "hud_bottom_tile", "ornament_left", "ornament_right", "portrait_commander",
            "portrait_soldier", "label_middle", "label_left", "label_right", "panel_end",
            "shop_panel", "shop_tile", "shop_buy", "shop_pictures", "shop_lock", "star", "spark",
            "background", "tiles_ground", "tiles_items", "tiles_cover", "prop_front" };

    private static final String[] SPRITE_FILES = { "status", "pickups", "marker", "arrows",
            "panel", "pips", "debris", "hero", "targets", "props" };

    /** Frame width and height of each sprite. */
    private static final int[] FRAME_SIZES = { 29, 16, 12, 12, 24, 24, 6, 6, 162, 14, 4, 8, 4, 4,
            16, 16, 16, 16, 20, 20 };

    public static Image[] images;
    public static Sprite[] sprites;

    static final void load() throws IOException {
        // The array is assigned before filling, so a read that throws part way leaves the later
        // entries null.
        images = new Image[IMAGE_FILES.length];
        for (int i = 0; i < images.length; i++) {
            images[i] = Image.createImage(Assets.class.getResourceAsStream("/" + IMAGE_FILES[i] + ".png"));
        }
        sprites = new Sprite[SPRITE_FILES.length];
        for (int i = 0; i < sprites.length; i++) {
            Image frames = Image.createImage(Assets.class.getResourceAsStream("/" + SPRITE_FILES[i] + ".png"));
            // Sprite i takes entries 2i and 2i+1: HERO_SPRITE, 7, uses entries 14 and 15, giving
            // 16 by 16 frames.
            sprites[i] = new Sprite(frames, FRAME_SIZES[2 * i], FRAME_SIZES[2 * i + 1]);
        }
    }
}
