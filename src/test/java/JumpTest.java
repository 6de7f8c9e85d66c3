import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class JumpTest {

    @Test
    public void threeJumpsTheObstacleAhead() {
        GameCanvas game = GameDriver.play();
        // the obstacle of kind 2 at map column 10 stops the walk on row 14
        GameDriver.hold(game, Canvas.KEY_NUM6, 1000);
        assertEquals(10 - game.jumpScale, game.column);
        GameDriver.hold(game, Canvas.KEY_NUM3, 200);
        GameDriver.pause(600);
        // landed past its three cells
        assertEquals(13, game.column);
    }
}
