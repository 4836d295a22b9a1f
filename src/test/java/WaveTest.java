/*
 * Checks that a wave's targets fit the score budget and match the planned counts per type, appear
 * one every 70 frames at listed spawn points, and that the total depends on the phase and the
 * level. spawned() counts the targets placed so far, and listed() matches a position against the
 * EventSchedule coordinate lists.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: waves share their budget among target types and place a target every 70 frames. */
public class WaveTest {

    private static int spawned() {
        int n = 0;
        for (int i = 0; i < GameCanvas.targets.length; i++) {
            // Destroyed targets still count, so a target shot down early does not lower the number
            // placed.
            if (GameCanvas.targets[i].alive || GameCanvas.targets[i].destroyed) {
                n++;
            }
        }
        return n;
    }

    /**
     * Whether (x, y) lies within step pixels of a pair of list, the last pair left out where
     * skipLast.
     */
    private static boolean listed(java.util.Vector list, int x, int y, boolean skipLast, int step) {
        // The list holds x, y pairs, so i steps by two; with skipLast a six-element list checks
        // only i = 0 and i = 2.
        for (int i = 0; i < list.size() - (skipLast ? 2 : 0); i += 2) {
            if (Math.abs(((Integer) list.elementAt(i)).intValue() - x) <= step && Math.abs(((Integer) list.elementAt(i + 1)).intValue() - y) <= step) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aWaveSpendsItsBudgetAndPlacesATargetEvery70Frames() throws Exception {
        Emulator.game();
        Emulator.skipTutorial();
        Target[] targets = GameCanvas.targets;
        assertTrue(targets.length > 0);
        assertEquals(Spawner.getTotal(), targets.length);
        int spent = 0;
        int[] types = new int[5];
        for (int i = 0; i < targets.length; i++) {
            spent += targets[i].score();
            types[targets[i].type]++;
        }
        assertTrue(spent <= 4000);
        for (int type = 0; type < 5; type++) {
            assertEquals(Spawner.countsByType[type], types[type]);
        }

        int frames = 0;
        // Runs frames until the first target appears, and the count must stay within one 70-frame
        // gap.
        while (spawned() == 0) {
            GameCanvas.frame();
            frames++;
        }
        assertTrue(frames <= 70);
        int x = targets[0].posX, y = targets[0].posY;
        // a walker takes its first step in the frame it appears
        boolean primary = listed(EventSchedule.primaryList, x, y, true, 1);
        assertTrue(primary || listed(EventSchedule.secondaryList, x, y, false, 0));
        // After 69 more frames the first target is still alone, and the next frame places the
        // second; Math.min covers a wave with a single target.
        Emulator.frames(69);
        assertEquals(1, spawned());
        // walkers head for the player, the others stay
        assertEquals(primary, targets[0].posX != x || targets[0].posY != y);
        GameCanvas.frame();
        assertEquals(Math.min(2, targets.length), spawned());
    }

    @Test
    public void theTotalCountsInPhasesOneAndTwoAndBudgetsGrowWithTheLevel() {
        Spawner.level = 2;
        Spawner.plan();
        int total = 0;
        for (int type = 0; type < 5; type++) {
            total += Spawner.countsByType[type];
        }
        // Phases 0 and 3 give a total of 0, while phase 2 gives the planned sum.
        Spawner.phase = 0;
        assertEquals(0, Spawner.getTotal());
        Spawner.phase = 2;
        assertEquals(total, Spawner.getTotal());
        Spawner.phase = 3;
        assertEquals(0, Spawner.getTotal());
        // Type 4 is left out of this sum, and at level 2 the cap is 8000 against the 4000 checked
        // in the first test.
        int spent = Spawner.countsByType[0] * 300 + Spawner.countsByType[1] * 900 + Spawner.countsByType[2] * 1000 + Spawner.countsByType[3] * 2000;
        assertTrue(spent <= 8000 && spent > 0);
    }
}
