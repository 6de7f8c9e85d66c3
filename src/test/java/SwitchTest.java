/*
 * Resumes a game in world 2 from "1121" and strikes a switch, which must open only once the blow
 * lands, clear its map tile and leave a pickup that heals on contact.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SwitchTest {

    @Test
    public void struckSwitchOpensAndLeavesAPickup() {
        final GameCanvas game = GameDriver.resume("1121");
        assertEquals(2, game.world);
        // the switch of kind 12 stands on row 16 at map column 18
        GameDriver.toRow(game, 16);
        GameDriver.hold(game, Canvas.KEY_NUM6, 1500);
        // Holding 6 for 1500 ms walks until the switch blocks, so column plus playerWidth, the
        // player's right edge, ends at map column 18.
        assertEquals(18 - game.playerWidth, game.column);
        assertEquals(12, game.map.tiles[1][0][16][18]);
        GameDriver.press(game, Canvas.KEY_NUM5);
        GameDriver.waitFor("the switch to open", new GameDriver.Condition() {
            public boolean holds() {
                return game.map.switches[0][0][0][3] == 2;
            }
        });
        assertTrue("the switch opens as the blow lands, not as it starts", game.animCue >= 5);
        assertEquals(0, game.map.tiles[1][0][16][18]);
        assertEquals(1, game.pickupCount);
        game.health = 10;
        GameDriver.hold(game, Canvas.KEY_NUM6, 150);
        assertTrue("the pickup restores HP", game.health > 10);
        assertEquals(0, game.pickups[0][2]);
    }
}
