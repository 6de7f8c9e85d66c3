import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class FlashTest {

    @Test
    public void flashCostsAThirdOfTheEnergyAndStrikesEveryEnemy() {
        final GameCanvas game = GameDriver.play();
        game.coins = game.hpMaxWidth / 3 - 1;
        GameDriver.press(game, Canvas.KEY_POUND);
        assertEquals("not enough energy", game.hpMaxWidth / 3 - 1, game.coins);
        game.coins = game.hpMaxWidth;
        GameDriver.press(game, Canvas.KEY_POUND);
        assertTrue(game.bossWarning);
        assertEquals(game.hpMaxWidth - game.hpMaxWidth / 3, game.coins);
        GameDriver.waitFor("the flash to strike every enemy", new GameDriver.Condition() {
            public boolean holds() {
                for (int i = 0; i < game.bulletCount; i++) {
                    if (game.enemies[i].state != 4) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
