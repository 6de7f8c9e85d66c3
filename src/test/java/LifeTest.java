/*
 * Walks onto the deadly tile to lose one of 5 lives and waits for health to refill; then, with no
 * lives left, expects game over in phase 5, and the left soft key after the curtain to return to
 * the title menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LifeTest {

    @Test
    public void deadlyTileTakesALifeAndTheLastLifeEndsTheGame() {
        final GameCanvas game = GameDriver.play();
        // the deadly tile of kind 7 lies on row 16 from map column 18
        GameDriver.toRow(game, 16);
        game.health = 2;
        // Walks right until column 18, at most 100 steps.
        for (int i = 0; game.column < 18 && i < 100; i++) {
            GameDriver.hold(game, Canvas.KEY_NUM6, 80);
        }
        GameDriver.waitFor("a life to be lost", new GameDriver.Condition() {
            public boolean holds() {
                return game.lives == 4;
            }
        });
        GameDriver.waitFor("the refill", new GameDriver.Condition() {
            public boolean holds() {
                return game.health >= game.barUnits;
            }
        });
        // With no lives left and 2 health, the test expects the game to reach phase 5 on its own.
        game.lives = 0;
        game.health = 2;
        GameDriver.waitForPhase(game, 5);
        GameDriver.waitFor("the curtain", new GameDriver.Condition() {
            public boolean holds() {
                return game.curtainClosed;
            }
        });
        GameDriver.press(game, GameDriver.LEFT_SOFT);
        GameDriver.waitForPhase(game, 1);
        assertTrue(game.returnToMenu);
    }
}
