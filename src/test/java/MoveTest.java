/*
 * Drives a game already in play through key input and checks movement: holding 6 walks right, a
 * double tap of 4 dashes backward while keeping the facing, and 8 and 2 move the player between
 * rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MoveTest {

    @Test
    public void walkingRowsAndBackDash() {
        GameCanvas game = GameDriver.play();
        // a wave is on, so the player crosses the screen and the map stays
        GameDriver.hold(game, Canvas.KEY_NUM6, 300);
        assertTrue(game.column > 0);
        assertEquals(0, game.mapScrollStart);
        // two quick taps on 4 dash back without turning round
        GameDriver.hold(game, Canvas.KEY_NUM6, 300);
        int column = game.column;
        GameDriver.press(game, Canvas.KEY_NUM4);
        GameDriver.press(game, Canvas.KEY_NUM4);
        assertTrue(game.dashing);
        // The wait gives the dash time to carry the column back before the facing and position are
        // checked.
        GameDriver.pause(600);
        assertFalse(game.facingLeft);
        assertTrue(game.column < column);
        // 8 and 2 step down and up a row
        GameDriver.hold(game, Canvas.KEY_NUM8, 150);
        int row = game.playerRow;
        assertTrue(row > 14);
        GameDriver.hold(game, Canvas.KEY_NUM2, 150);
        assertTrue(game.playerRow < row);
    }
}
