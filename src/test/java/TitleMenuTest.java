/*
 * Drives the title menu by key: 4 and 6 move a cursor that wraps over five entries, 5 acts on the
 * music, help and exit entries, and the soft keys leave help and the exit prompt. Each test first
 * steps the cursor onto its entry with select.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class TitleMenuTest {

    @Test
    public void menuCursorMovesAndWraps() {
        GameCanvas game = GameDriver.title();
        select(game, 0);
        game.soundOn = false;
        GameDriver.press(game, Canvas.KEY_NUM6);
        GameDriver.press(game, Canvas.KEY_NUM6);
        assertEquals(2, game.menuIndex);
        // With sound off the shown entry runs one past the cursor here: index 2 shows entry 3, and
        // index 4 shows entry 5.
        assertEquals(3, game.menuEntry); // music entry, shown as off
        GameDriver.press(game, Canvas.KEY_NUM4);
        GameDriver.press(game, Canvas.KEY_NUM4);
        // Three presses of 4 from index 2 go to 1, then 0, then wrap round to 4, the last of the
        // five entries.
        GameDriver.press(game, Canvas.KEY_NUM4);
        assertEquals(4, game.menuIndex);
        assertEquals(5, game.menuEntry);
        // One press of 6 from the last entry wraps back to 0.
        GameDriver.press(game, Canvas.KEY_NUM6);
        assertEquals(0, game.menuIndex);
    }

    @Test
    public void musicEntryTogglesSound() {
        GameCanvas game = GameDriver.title();
        select(game, 2);
        boolean before = game.soundOn;
        GameDriver.press(game, Canvas.KEY_NUM5);
        assertEquals(!before, game.soundOn);
        assertEquals(game.soundOn ? 2 : 3, game.menuEntry);
        assertEquals(1, game.phase);
    }

    @Test
    public void helpScrollsAndGoesBack() {
        GameCanvas game = GameDriver.title();
        select(game, 3);
        GameDriver.press(game, Canvas.KEY_NUM5);
        assertEquals(8, game.phase);
        assertTrue("help text longer than a screen", game.maxScroll > 6);
        GameDriver.press(game, Canvas.KEY_NUM2);
        assertEquals(0, game.scrollLine);
        GameDriver.press(game, Canvas.KEY_NUM8);
        GameDriver.press(game, Canvas.KEY_NUM8);
        assertEquals(2, game.scrollLine);
        GameDriver.press(game, Canvas.KEY_NUM2);
        assertEquals(1, game.scrollLine);
        // Pressing 8 more times than maxScroll shows that scrolling stops at maxScroll less the
        // six lines on screen.
        for (int i = 0; i < game.maxScroll + 3; i++) {
            GameDriver.press(game, Canvas.KEY_NUM8);
        }
        assertEquals(game.maxScroll - 6, game.scrollLine);
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        assertEquals(1, game.phase);
        assertEquals(0, game.scrollLine);
    }

    @Test
    public void exitPromptBackReturnsToMenu() {
        GameCanvas game = GameDriver.title();
        select(game, 4);
        GameDriver.press(game, Canvas.KEY_NUM5);
        assertEquals(7, game.phase);
        GameDriver.press(game, GameDriver.RIGHT_SOFT);
        assertEquals(1, game.phase);
    }

    /**
     * Only 6 is pressed, so every target from 0 to 4 is reached by wrapping round, whatever the
     * starting index.
     */
    private static void select(GameCanvas game, int index) {
        while (game.menuIndex != index) {
            GameDriver.press(game, Canvas.KEY_NUM6);
        }
    }
}
