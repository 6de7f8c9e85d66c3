/*
 * Exercises play through the game's own key handling: a new game from the title enters phase 2
 * with the opening dialogue, the star key flips music, and the left soft key pauses and resumes.
 * NAME_ASCENDING fixes the order the methods run in, and each test starts from its own GameDriver
 * call rather than from state left by another test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {

    @Test
    public void newGameOpensWithTheBeginDialogueThenPlay() {
        GameCanvas game = GameDriver.title();
        GameDriver.press(game, Canvas.KEY_NUM5);
        GameDriver.waitForPhase(game, 2);
        assertEquals(1, game.world);
        assertEquals(1, game.level);
        // The begin dialogue runs as an active boss encounter at phase 0, and getting through all
        // of its rounds is what moves the phase to 1.
        assertTrue(game.bossActive);
        assertEquals(0, game.bossPhase);
        // world 1 has begin rounds 0 to 4; select advances one, up and down scroll the text
        GameDriver.press(game, Canvas.KEY_NUM8);
        assertEquals(1, game.challengeChoice);
        GameDriver.press(game, Canvas.KEY_NUM2);
        assertEquals(0, game.challengeChoice);
        for (int round = 1; round <= 4; round++) {
            GameDriver.press(game, Canvas.KEY_NUM5);
            assertEquals(round, game.challengeRound);
            assertTrue(game.bossActive);
        }
        GameDriver.press(game, Canvas.KEY_NUM5);
        assertFalse(game.bossActive);
        assertEquals(1, game.bossPhase);
        // Once the last round is passed the dialogue closes and play begins with health at 30.
        assertEquals(30, game.health);
    }

    @Test
    public void starTogglesTheMusicInPlay() {
        GameCanvas game = GameDriver.play();
        boolean on = game.soundOn;
        GameDriver.press(game, Canvas.KEY_STAR);
        assertEquals(!on, game.soundOn);
        GameDriver.press(game, Canvas.KEY_STAR);
        assertEquals(on, game.soundOn);
    }

    @Test
    public void pauseAndContinue() {
        GameCanvas game = GameDriver.play();
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        assertEquals(6, game.phase);
        // The frame counter shows whether play is paused: it must not move during the 300 ms wait
        // and must grow once play resumes.
        int tick = game.timerFrames;
        GameDriver.pause(300);
        assertEquals("play is frozen while paused", tick, game.timerFrames);
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        assertEquals(2, game.phase);
        GameDriver.pause(300);
        assertTrue(game.timerFrames > tick);
        // Title from the pause screen goes back to the menu
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        GameDriver.press(game, GameDriver.RIGHT_SOFT);
        GameDriver.waitForPhase(game, 1);
    }
}
