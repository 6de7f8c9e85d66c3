/*
 * Resumes at 1-2 from record "1112", clears it, and expects 1-3 to start scrolled to 0 with 4
 * enemies and the record rewritten.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LevelTest {

    @Test
    public void clearedLevelIsSavedAndTheNextLoaded() {
        GameCanvas game = GameDriver.resume("1112");
        assertEquals(1, game.world);
        assertEquals(2, game.level);
        GameDriver.clearLevel(game);
        GameDriver.waitForPhase(game, 2);
        assertEquals(1, game.world);
        assertEquals(3, game.level);
        assertEquals(0, game.mapScrollStart);
        assertEquals(4, game.enemiesLeft);
        // best stage 1-2, next stage 1-3
        assertEquals("1213", GameMidlet.instance.records.read("fury", 1));
    }
}
