/*
 * Checks that pound is refused one unit short of a third of barUnits, and that with a full bar it
 * fires the flash, takes barUnits / 3 and puts every enemy left in the wave into state 4.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FlashTest {

    @Test
    public void flashCostsAThirdOfTheEnergyAndStrikesEveryEnemy() {
        final GameCanvas game = GameDriver.play();
        game.energy = game.barUnits / 3 - 1;
        GameDriver.press(game, Canvas.KEY_POUND);
        assertEquals("not enough energy", game.barUnits / 3 - 1, game.energy);
        // With barUnits 30, the flash would leave 20.
        game.energy = game.barUnits;
        GameDriver.press(game, Canvas.KEY_POUND);
        assertTrue(game.specialAttack);
        assertEquals(game.barUnits - game.barUnits / 3, game.energy);
        GameDriver.waitFor("the flash to strike every enemy", new GameDriver.Condition() {
            public boolean holds() {
                for (int i = 0; i < game.enemiesLeft; i++) {
                    if (game.enemies[i].state != 4) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
