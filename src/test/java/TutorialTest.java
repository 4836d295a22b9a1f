import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 3: the tutorial's nine boxes, its blinking boxes, and the hand-over to the game. */
public class TutorialTest {

    /** Whether the red box's outline shows in any of the next 12 frames at (x, y). */
    private static boolean blinksAt(int x, int y) {
        for (int i = 0; i < 12; i++) {
            GameCanvas.frame();
            if ((Emulator.screen()[y * 240 + x] & 0xffffff) == 0xff0000) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void advanceKeyStepsThroughNineBoxesThenStartsTheGame() throws Exception {
        Emulator.game();
        Emulator.frames(5);
        assertFalse(blinksAt(0, 29));
        Emulator.press(Emulator.FIRE);
        // block 1: the marker with a red box around it
        assertTrue(blinksAt(0, 29));
        assertEquals(0, SplashEffects.offsetX);
        Emulator.press(Emulator.FIRE);
        // block 2: the box over the heat bar
        assertTrue(blinksAt(51, 2));
        assertEquals(-SplashEffects.marker.getWidth(), SplashEffects.offsetX);
        for (int i = 2; i < 8; i++) {
            Emulator.press(Emulator.FIRE);
        }
        Emulator.frames(30);
        assertFalse(TutorialScript.isScriptFinished(0));
        assertEquals(0, Spawner.phase);
        Emulator.press(Emulator.FIRE);
        assertTrue(TutorialScript.isScriptFinished(0));
        GameCanvas.frame();
        // the game's first wave is under way
        assertEquals(1, Spawner.phase);
        assertEquals(Spawner.getTotal(), GameCanvas.targets.length);
    }

    @Test
    public void aScreenWiderThanTheMapCentresItAndTheHudKeepsItsIcons() throws Exception {
        Emulator.game(520, 320);
        Emulator.frames(5);
        int[] screen = Emulator.screen();
        // the HUD is centred 140 pixels in; its bonus icon sits in the top bar
        assertEquals(0xffe000, screen[11 * 520 + 140 + 129] & 0xffffff);
        // the 480-wide map leaves the background showing on both sides, the left one too
        assertEquals(0x1c2a1c, screen[150 * 520 + 5] & 0xffffff);
        assertTrue((screen[150 * 520 + 495] & 0xffffff) != 0x1c2a1c);
        // under a quarter of health the warning flash blinks beside the energy bar
        Hud.setHealthBar(Player.getMaxHealth() / 4 - 1, Player.getMaxHealth());
        boolean flash = false;
        for (int i = 0; i < 6; i++) {
            flash |= (Emulator.screen()[15 * 520 + 140 + 5] & 0xffffff) == 0xff2020;
        }
        assertTrue(flash);
    }
}
