import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: targets hurt the player at a limited rate; at no health the game ends and starts anew. */
public class HealthTest {

    @Test
    public void touchingTargetsHurtUntilTheGameEndsAndFireStartsANewOne() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Player player = GameCanvas.playerState;
        int max = Player.getMaxHealth();
        assertEquals(0, player.frame());
        Target target = Emulator.firstTarget();
        target.posX = player.posX;
        target.posY = player.posY;
        GameCanvas.frame();
        int hurt = max - player.getHealth();
        assertTrue(hurt > 0);
        // once every 25 frames at most
        Emulator.frames(24);
        assertEquals(max - hurt, player.getHealth());

        player.setHealth(max / 4 - 1);
        assertEquals(3, player.frame());
        player.setHealth(max / 2);
        assertEquals(2, player.frame());
        player.setHealth(1);
        Emulator.frames(2);
        assertTrue(player.getHealth() <= 0);
        // the message box with the score shows its body under its top row
        assertEquals(0x243048, Emulator.screen()[(49 + 16) * 240 + 120] & 0xffffff);

        // the game has stopped: nothing moves until fire starts a new one
        int x = target.posX, y = target.posY;
        Emulator.frames(30);
        assertEquals(x, target.posX);
        assertEquals(y, target.posY);
        Hud.addReward(100, 100);
        Spawner.level = 3;
        Emulator.press(Emulator.FIRE);
        assertEquals(max, player.getHealth());
        assertEquals(1, Spawner.level);
        assertEquals(0, Hud.getScore());
        assertEquals(EventSchedule.heroX, player.posX);
        assertTrue((Emulator.screen()[(49 + 16) * 240 + 120] & 0xffffff) != 0x243048);
    }
}
