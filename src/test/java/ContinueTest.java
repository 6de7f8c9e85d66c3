/*
 * Continuing from record "2312" starts at 1-2 with 5 lives even though the best stage is 2-3;
 * clearing 1-2 moves on to 1-3 and leaves the record as it was.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void continueStartsAtTheSavedStageAndAReplayKeepsTheBest() {
        // best stage 2-3, next stage 1-2, in the order saveProgress writes them
        GameCanvas game = GameDriver.resume("2312");
        assertEquals(2, game.bestWorld);
        assertEquals(3, game.bestLevel);
        assertEquals(1, game.world);
        assertEquals(2, game.level);
        assertEquals(5, game.lives);
        GameDriver.clearLevel(game);
        GameDriver.waitForPhase(game, 2);
        assertEquals(3, game.level);
        assertEquals("2312", GameMidlet.instance.records.read("fury", 1));
    }
}
