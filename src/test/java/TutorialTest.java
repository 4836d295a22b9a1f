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
}
