import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenLoadingThenMusicPromptThenTitle() {
        GameCanvas game = GameDriver.start();
        assertEquals(-2, game.phase);
        GameDriver.waitForPhase(game, -1);
        GameDriver.waitForPhase(game, 0);
        assertEquals(100, game.bgScroll);
        assertNotNull(game.bubbleImage);
        System.out.println("screen " + game.screenWidth + "x" + game.screenHeight);
        GameDriver.press(game, javax.microedition.lcdui.Canvas.KEY_NUM4);
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        GameDriver.waitForPhase(game, 1);
        assertTrue(game.soundOn);
    }
}
