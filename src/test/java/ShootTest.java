/*
 * Checks the gun through the frame loop. A shot hits a target only on the side the player faces,
 * and each shot heats the gun. At a heat of 100 fire is locked until the gun cools, and an empty
 * clip reloads after 50 frames. Rewards feed a combo that counts the first one twice and the next
 * three times while it lasts, and Formatter.grouped splits digit strings into threes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 6: shooting, the gun's heat and clip, rewards, the combo and the HUD's numbers. */
public class ShootTest {

    /**
     * Holds fire for frames frames, so the gun shoots as often as its own rate allows.
     */
    private static void fire(int frames) {
        Emulator.canvas.keyPressed(Emulator.FIRE);
        Emulator.frames(frames);
        Emulator.canvas.keyReleased(Emulator.FIRE);
    }

    @Test
    public void fireDestroysTheNearestTargetAheadForScoreAndMoney() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Player player = GameCanvas.playerState;
        Target target = Emulator.firstTarget();
        Emulator.press(Emulator.LEFT);
        // Placed 60 pixels right on the player's row, after the press of LEFT has turned the
        // player away from it.
        target.posX = player.posX + 60;
        target.posY = player.posY;
        // facing left, the target on the right is not hit
        fire(12);
        assertTrue(target.alive);
        assertEquals(0, Hud.getScore());
        assertTrue(GameCanvas.heat > 0);

        Emulator.press(Emulator.RIGHT);
        target.posX = player.posX + 60;
        target.posY = player.posY;
        // Forty frames of fire must use up the target's strength, which Target.spawn sets to its
        // cost divided by 300.
        fire(40);
        assertTrue(target.destroyed);
        assertFalse(target.alive);
        // the first reward of a combo counts twice
        assertEquals(2 * target.score(), Hud.getScore());
        assertEquals(target.money(), Hud.getMoney());
        // the burst's orange squares show
        int[] screen = Emulator.screen();
        boolean burst = false;
        // Any one pixel of 0xffaa00 anywhere on screen is enough.
        for (int i = 0; i < screen.length; i++) {
            burst |= (screen[i] & 0xffffff) == 0xffaa00;
        }
        assertTrue(burst);
    }

    @Test
    public void theGunOverheatsThenCoolsAndAnEmptyClipReloads() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Emulator.canvas.keyPressed(Emulator.FIRE);
        int frames = 0;
        // Bounded at 100 frames, so a gun that never overheats fails the assert instead of looping
        // forever.
        while (!GameCanvas.overheated && frames++ < 100) {
            GameCanvas.frame();
        }
        assertTrue(GameCanvas.overheated);
        assertEquals(100, GameCanvas.heat);
        int ammo = GameCanvas.ammo;
        assertTrue(ammo > 0);
        // no shot until the gun has cooled right down
        Emulator.frames(100);
        assertEquals(ammo, GameCanvas.ammo);
        // On the second frame after the 100 cooling frames the gun is free again, and the held key
        // spends one round.
        Emulator.frames(2);
        assertFalse(GameCanvas.overheated);
        assertEquals(ammo - 1, GameCanvas.ammo);
        Emulator.canvas.keyReleased(Emulator.FIRE);

        GameCanvas.ammo = 1;
        Emulator.frames(4);
        // With one round left, a single frame of fire empties the clip.
        fire(1);
        assertEquals(0, GameCanvas.ammo);
        // The reload takes 50 frames: after 49 the clip is still empty, and after the 50th it
        // holds 14.
        Emulator.frames(49);
        assertEquals(0, GameCanvas.ammo);
        Emulator.frames(1);
        assertEquals(14, GameCanvas.ammo);
    }

    @Test
    public void theComboRunsOutAndNumbersAreGroupedInThrees() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Hud.addReward(100, 0);
        Emulator.frames(10);
        // The first reward counted twice, 200, and this one, ten frames later, counts three times,
        // 300.
        Hud.addReward(100, 0);
        assertEquals(200 + 300, Hud.getScore());
        Emulator.frames(140);
        // After 140 more frames the combo has run out, so this reward again counts twice: 500 +
        // 200.
        Hud.addReward(100, 0);
        assertEquals(500 + 200, Hud.getScore());

        // Groups from the right in threes, keeps the minus sign in front and leaves three digits
        // alone.
        assertEquals("1 234 567", Formatter.grouped(new StringBuffer("1234567"), 3));
        assertEquals("-12 345", Formatter.grouped(new StringBuffer("-12345"), 3));
        assertEquals("999", Formatter.grouped(new StringBuffer("999"), 3));
    }
}
