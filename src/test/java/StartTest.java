import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Job 1: GameApp started in MicroEmulator sets everything up and runs the tutorial; Exit ends it. */
public class StartTest {

    @Test
    public void startsOnTheTutorialAndExitEndsTheMidlet() throws Exception {
        Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "GameApp" });
        for (long end = System.currentTimeMillis() + 20000; !GameCanvas.audioReady && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(GameCanvas.audioReady);
        assertTrue(GameApp.canvas.isShown());
        assertEquals(240, GameCanvas.width);
        assertEquals(320, GameCanvas.height);
        assertEquals("Score", GameCanvas.localizer.get("SCORE"));
        assertEquals(24 * 20, EventSchedule.mapWidth);

        // the frame loop runs the tutorial: fire moves on to the box around the marker
        GameApp.canvas.keyPressed(-5);
        GameApp.canvas.keyReleased(-5);
        for (long end = System.currentTimeMillis() + 5000; SplashEffects.offsetX != 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(0, SplashEffects.offsetX);

        // the left soft key is the Exit command
        GameApp.canvas.keyPressed(-6);
        for (long end = System.currentTimeMillis() + 5000; MIDletBridge.getCurrentMIDlet() instanceof GameApp && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameApp);
    }
}
