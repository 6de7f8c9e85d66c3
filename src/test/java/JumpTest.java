/*
 * Checks jumping at a level's start: a left jump at column 0 leaves the game ticking and the
 * player still able to walk right, and a jump with 3 carries the player over the first obstacle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The left-edge test runs first, where a new level puts the player at column 0.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JumpTest {

    @Test
    public void jumpingLeftAtTheLeftEdgeKeepsTheGameRunning() {
        GameCanvas game = GameDriver.play();
        // two taps on 4 too far apart to dash turn the player left at column 0
        GameDriver.press(game, Canvas.KEY_NUM4);
        GameDriver.pause(500);
        GameDriver.press(game, Canvas.KEY_NUM4);
        assertTrue(game.facingLeft);
        assertEquals(0, game.column);
        GameDriver.hold(game, Canvas.KEY_NUM1, 200);
        // tick still rising 300 ms later shows the game thread survived the jump.
        int tick = game.tick;
        GameDriver.pause(300);
        assertTrue(game.tick > tick);
        // and the player still walks, turned right the same way
        GameDriver.press(game, Canvas.KEY_NUM6);
        GameDriver.pause(500);
        GameDriver.press(game, Canvas.KEY_NUM6);
        GameDriver.hold(game, Canvas.KEY_NUM6, 300);
        assertTrue(game.column > 0);
    }

    @Test
    public void threeJumpsTheObstacleAhead() {
        GameCanvas game = GameDriver.play();
        // the obstacle of kind 2 at map column 10 stops the walk on row 14
        GameDriver.hold(game, Canvas.KEY_NUM6, 1000);
        // The walk stops with the player's right edge against the obstacle's first column.
        assertEquals(10 - game.playerWidth, game.column);
        GameDriver.hold(game, Canvas.KEY_NUM3, 200);
        GameDriver.pause(600);
        // landed past its three cells
        assertEquals(13, game.column);
    }
}
