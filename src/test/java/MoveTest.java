/*
 * Checks movement on the level that StartupThread.setUp loads through Emulator.game. Held arrow
 * keys move the player three pixels a frame and the camera follows. Walls and the map's edge stop
 * it, TileMap reads the grid and blocks boxes, and standing on cover swaps the items layer for the
 * cover layer. Each test calls Emulator.game afresh because the game's state lives in static
 * fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: the level file, the arrow keys, the walls and the camera. */
public class MoveTest {

    /**
     * Keeps key down across frames frames, unlike Emulator.press, which lets go within one frame.
     */
    private static void hold(int key, int frames) {
        Emulator.canvas.keyPressed(key);
        Emulator.frames(frames);
        Emulator.canvas.keyReleased(key);
    }

    @Test
    public void arrowKeysMoveThePlayerUntilAWallAndTheCameraFollows() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Player player = GameCanvas.playerState;
        assertEquals(EventSchedule.heroX, player.posX);
        assertEquals(EventSchedule.heroY, player.posY);

        hold(Emulator.RIGHT, 5);
        // Five frames held give 15 pixels, so the test expects 3 pixels a frame, with the camera
        // keeping the player halfWidth from its left edge.
        assertEquals(EventSchedule.heroX + 15, player.posX);
        assertEquals(player.posX - GameCanvas.halfWidth, GameCanvas.cameraX);
        hold(Emulator.DOWN, 10);
        assertEquals(EventSchedule.heroY + 30, player.posY);

        // the map's left column is wall: the player stops beside it, the camera at the map's edge
        hold(Emulator.LEFT, 100);
        // Column 0 covers pixels 0 to 19, and at 3 pixels a step the player can come to rest
        // anywhere from 20 to 22.
        assertTrue(player.posX >= 20 && player.posX < 23);
        assertEquals(0, GameCanvas.cameraX);
        hold(Emulator.RIGHT, 200);
        // Column 23 starts at pixel 460 on the 480-pixel map, so the right edge stops within one
        // step of it, and the camera stops at 480 - 240 = 240.
        assertTrue(player.posX + player.getWidth() < 460 && player.posX + player.getWidth() >= 457);
        assertEquals(EventSchedule.mapWidth - 240, GameCanvas.cameraX);
    }

    @Test
    public void theLevelFillsTheGridAndWallsAndTheMapEdgeBlock() throws Exception {
        Emulator.game();
        assertEquals(480, EventSchedule.mapWidth);
        assertEquals(24, TileMap.grid.length);
        assertEquals(1, TileMap.getTile(0, 5));
        assertEquals(0, TileMap.getTile(1, 1));
        assertEquals(2, TileMap.getTile(11, 4));
        // Cells outside the grid, left of it or at row 20, read as wall.
        assertEquals(1, TileMap.getTile(-1, 3));
        assertEquals(1, TileMap.getTile(3, 20));
        // 443 + 16 = 459 falls short of column 23 at pixel 460, while 444 + 16 = 460 reaches it.
        assertFalse(TileMap.isBlocked(443, 20, 16, 16));
        // the right and bottom edges count: a box ending on a wall's first pixel is blocked
        assertTrue(TileMap.isBlocked(444, 20, 16, 16));
        // At 19 the box still overlaps column 0; 500 lies past the map's right edge.
        assertTrue(TileMap.isBlocked(19, 20, 16, 16));
        assertTrue(TileMap.isBlocked(500, 200, 16, 16));
    }

    @Test
    public void standingOnCoverShowsTheCoverLayer() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Player player = GameCanvas.playerState;
        Emulator.screen();
        assertTrue(EventSchedule.items.isVisible());
        // Cell (11, 4) holds tile 2, which the grid test reads, and the 2-pixel offset puts the
        // player inside it.
        player.posX = 11 * 20 + 2;
        player.posY = 4 * 20 + 2;
        // screen() paints a frame, so visibility is read as that paint left it.
        Emulator.screen();
        assertFalse(EventSchedule.items.isVisible());
        assertTrue(EventSchedule.cover.isVisible());
    }
}
