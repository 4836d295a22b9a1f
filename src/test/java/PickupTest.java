/*
 * Checks pickups made by SplashEffects.spawn. The marker slides in from off screen, a health
 * pickup heals or fills up, a money pickup pays, and an untouched one expires after a wait in real
 * time. Going by what the asserts expect, type 0 heals and type 1 pays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: health and money pickups, the marker, and expiry. */
public class PickupTest {

    @Test
    public void touchingAPickupHealsOrPaysAndTheMarkerSlidesIn() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Player player = GameCanvas.playerState;
        int max = Player.getMaxHealth();

        // Spawned 100 pixels away so it is not touched yet; the marker starts with 2 pixels
        // showing and is fully in 20 frames later.
        SplashEffects.spawn(player.posX + 100, player.posY, 0, 0);
        GameCanvas.frame();
        assertEquals(-SplashEffects.marker.getWidth() + 2, SplashEffects.offsetX);
        Emulator.frames(20);
        assertEquals(0, SplashEffects.offsetX);
        assertTrue(SplashEffects.returning);

        // below three quarters health gains 350
        player.setHealth(max / 2);
        // Walking onto it from half health adds 350.
        player.posX += 100;
        GameCanvas.frame();
        assertEquals(max / 2 + 350, player.getHealth());
        // above three quarters it fills up
        player.setHealth(max * 3 / 4 + 10);
        // Spawned on the player, so the next frame collects it.
        SplashEffects.spawn(player.posX, player.posY, 0, 0);
        GameCanvas.frame();
        assertEquals(max, player.getHealth());

        int money = Hud.getMoney();
        // Type 1 pays 300.
        SplashEffects.spawn(player.posX, player.posY, 1, 0);
        GameCanvas.frame();
        assertEquals(money + 300, Hud.getMoney());

        // the marker slides out, and in again for the next pickup
        Emulator.frames(20);
        SplashEffects.spawn(player.posX + 100, player.posY, 0, 0);
        GameCanvas.frame();
        assertEquals(-SplashEffects.marker.getWidth() + 2, SplashEffects.offsetX);
    }

    @Test
    public void anUntouchedPickupExpiresAfterFifteenSeconds() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Player player = GameCanvas.playerState;
        player.setHealth(1000);
        SplashEffects.spawn(player.posX + 100, player.posY, 0, 0);
        GameCanvas.frame();
        // Only two frames run across this 15.1-second sleep, so expiry here depends on elapsed
        // time, not on a count of frames.
        Thread.sleep(15100);
        GameCanvas.frame();
        player.posX += 100;
        GameCanvas.frame();
        // Health stays at 1000, so the pickup had gone before the player reached it.
        assertEquals(1000, player.getHealth());
    }
}
