import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: the shop opens after a wave; browse, buy, a locked category, close for the next wave. */
public class ShopTest {

    /** Frames, each painted, as the frame loop runs them. */
    private static void frames(int n) {
        for (int i = 0; i < n; i++) {
            GameCanvas.frame();
            Emulator.screen();
        }
    }

    @Test
    public void theShopBetweenWavesBrowsesBuysAndCloses() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        for (int i = 0; i < GameCanvas.targets.length; i++) {
            GameCanvas.targets[i].destroyed = true;
        }
        GameCanvas.frame();
        assertTrue(ShopPanel.isActive());
        frames(20);
        assertTrue(ShopPanel.isHiding());

        // category 0, item 0: no money, no sale
        Emulator.press(Emulator.FIRE);
        assertEquals(0, ShopData.levels0[0]);
        Hud.addMoney(1000);
        Emulator.press(Emulator.FIRE);
        assertEquals(1, ShopData.levels0[0]);
        assertEquals(1000 - ShopData.prices0[0], Hud.getMoney());

        // up from the first item wraps to the last
        Emulator.press(Emulator.UP);
        frames(10);
        assertEquals(ShopData.maxLevels0.length - 1, ShopPanel.getSelectedItem());
        int money = Hud.getMoney();
        ShopData.levels0[3] = ShopData.maxLevels0[3];
        Emulator.press(Emulator.FIRE);
        assertEquals(money, Hud.getMoney());

        // right twice: category 2 opens after wave 2, and buys nothing yet
        Emulator.press(Emulator.RIGHT);
        frames(15);
        assertEquals(1, ShopPanel.getSelectedIndex());
        Emulator.press(Emulator.RIGHT);
        frames(15);
        assertEquals(2, ShopPanel.getSelectedIndex());
        assertFalse(ShopData.isUnlocked(2));
        Emulator.press(Emulator.DOWN);
        frames(10);
        Emulator.press(Emulator.FIRE);
        assertEquals(money, Hud.getMoney());

        Emulator.press('0');
        frames(20);
        assertTrue(ShopPanel.isIdle());
        assertEquals(2, Spawner.level);
        assertEquals(1, Spawner.phase);
        assertTrue(ShopData.isUnlocked(2));
    }
}
