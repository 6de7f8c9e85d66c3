/*
 * Follows startup from phase -2 through -1 to the music prompt at phase 0, then the prompt's
 * choice through to the title at phase 1. The a_ and b_ prefixes set the run order under
 * NAME_ASCENDING.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void a_splashThenLoadingThenMusicPrompt() {
        GameCanvas game = GameDriver.start();
        assertEquals(-2, game.phase);
        GameDriver.waitForPhase(game, -1);
        GameDriver.waitForPhase(game, 0);
        assertEquals("the loading bar filled", 100, game.loadingWidth);
        assertNotNull(game.musicImage);
        assertFalse(game.soundOn);
    }

    @Test
    public void b_musicPromptChoiceLeadsToTitle() {
        GameCanvas game = GameDriver.start();
        // Key 4 at the prompt turns sound on, and the left soft key carries that choice on to the
        // title.
        GameDriver.press(game, Canvas.KEY_NUM4);
        assertTrue(game.soundOn);
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        assertEquals(1, game.phase);
        assertTrue(game.soundOn);
    }
}
