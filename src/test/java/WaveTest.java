import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaveTest {

    @Test
    public void waveWalksInAttacksIsClearedAndTheNextArrives() {
        final GameCanvas game = GameDriver.play();
        assertEquals(4, game.bulletCount);
        final Enemy first = game.enemies[0];
        int x = first.x;
        GameDriver.meet(game, first);
        assertTrue("it walks to the player", first.x < x);
        GameDriver.waitFor("an attack to take HP", new GameDriver.Condition() {
            public boolean holds() {
                return game.bonusPoints < game.hpMaxWidth;
            }
        });
        GameDriver.clearWaves(game, new GameDriver.Condition() {
            public boolean holds() {
                return game.actorIndex == 1;
            }
        });
        // the next wave is spawned when the map has scrolled groundY columns
        assertEquals(game.groundY, game.mapScrollStart);
        assertTrue(game.facing);
        assertEquals(4, game.bulletCount);
        assertFalse(game.enemies[0].dead);
    }
}
