/*
 * From the title menu, the right soft key opens the exit prompt, phase 7, and its left soft key
 * ends the MIDlet, seen as the canvas's running flag turning false.
 */
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitPromptOkEndsTheMidlet() {
        final GameCanvas game = GameDriver.title();
        GameDriver.press(game, GameDriver.RIGHT_SOFT);
        GameDriver.waitForPhase(game, 7);
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        GameDriver.waitFor("the game thread to stop", new GameDriver.Condition() {
            public boolean holds() {
                return !game.running;
            }
        });
        assertFalse(game.running);
    }
}
