/*
 * Starts a new game and checks both ways to hit enemies: striking with 5 until the first enemy of
 * the wave dies, which leaves 3 enemies and adds its score to the energy, and throwing a frisbee
 * with 0 at the third enemy.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class CombatTest {

    @Test
    public void attackAndFrisbeeHitEnemies() {
        final GameCanvas game = GameDriver.play();
        // attack: meet the first enemy of the wave on its row and strike until it is hit
        final Enemy first = game.enemies[0];
        GameDriver.meet(game, first);
        int energy = game.energy;
        for (int i = 0; !first.dead; i++) {
            assertTrue("the enemy goes down", i < 300);
            // Outside states 4, 5 and 7 the enemy is met again before each strike, for at most 300
            // strikes 150 ms apart.
            if (first.state != 4 && first.state != 5 && first.state != 7) {
                GameDriver.meet(game, first);
            }
            // a struck enemy loses HP while the attack plays
            GameDriver.press(game, Canvas.KEY_NUM5);
            GameDriver.pause(150);
        }
        assertEquals(3, game.enemiesLeft);
        assertTrue("its score is added to the energy", game.energy > energy);

        // frisbee: 0 costs 5 energy and strikes an enemy ahead on the same row
        final Enemy third = game.enemies[2];
        // The enemy's tile row, as (y - 28) / 5.
        GameDriver.toRow(game, (third.y - 28) / 5);
        GameDriver.waitFor("the enemy to come within range", new GameDriver.Condition() {
            public boolean holds() {
                return third.state == 6 || third.state == 3;
            }
        });
        // With 10 energy, the cost of 5 shows as exactly 5 left.
        game.energy = 10;
        // the throw waits until the player is free, not being hit
        for (int i = 0; !game.throwing; i++) {
            assertTrue("the frisbee is thrown", i < 100);
            GameDriver.press(game, Canvas.KEY_NUM0);
        }
        assertEquals(5, game.energy);
        GameDriver.waitFor("the frisbee to hit", new GameDriver.Condition() {
            public boolean holds() {
                return third.state == 4 || third.state == 7 || third.state == 5;
            }
        });
    }
}
