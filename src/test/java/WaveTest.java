/*
 * Plays one wave from start to finish: four enemies arrive, the first walks to the player, an
 * attack takes health, and clearing the wave moves waveIndex to 1 and brings four new enemies.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaveTest {

    @Test
    public void waveWalksInAttacksIsClearedAndTheNextArrives() {
        final GameCanvas game = GameDriver.play();
        assertEquals(4, game.enemiesLeft);
        final Enemy first = game.enemies[0];
        int x = first.x;
        GameDriver.meet(game, first);
        assertTrue("it walks to the player", first.x < x);
        GameDriver.waitFor("an attack to take HP", new GameDriver.Condition() {
            public boolean holds() {
                // Health starts at barUnits, so any drop below it means an attack landed.
                return game.health < game.barUnits;
            }
        });
        GameDriver.clearWaves(game, new GameDriver.Condition() {
            public boolean holds() {
                return game.waveIndex == 1;
            }
        });
        // the next wave is spawned when the map has scrolled spawnSpacing columns
        assertEquals(game.spawnSpacing, game.mapScrollStart);
        assertTrue(game.waveActive);
        assertEquals(4, game.enemiesLeft);
        assertFalse(game.enemies[0].dead);
    }
}
