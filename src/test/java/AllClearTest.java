/*
 * Resumes at world 4 level 3 with its floor tiles loaded, clears the level, expects phase 4, and
 * leaves it with the left soft key for the title menu, phase 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class AllClearTest {

    @Test
    public void lastLevelOfWorldFourShowsAllClear() {
        GameCanvas game = GameDriver.resume("4343");
        assertEquals(4, game.world);
        assertEquals(3, game.level);
        assertNotNull("world 4 floor tiles", game.resources.floors[2][1]);
        GameDriver.clearLevel(game);
        GameDriver.waitForPhase(game, 4);
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        GameDriver.waitForPhase(game, 1);
    }
}
