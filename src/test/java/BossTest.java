/*
 * Resumes at world 1 level 3, plays to the boss, steps through its two dialogues with 5, clears
 * the waves between them, and expects the curtain, phase 3, then play of world 2 level 1 with the
 * record saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BossTest {

    @Test
    public void bossWaveWithItsDialoguesLeadsToTheNextWorld() {
        final GameCanvas game = GameDriver.resume("1113");
        // Stops the moment bossActive is set, before clearWaves would press 5 through the dialogue
        // itself.
        GameDriver.clearWaves(game, new GameDriver.Condition() {
            public boolean holds() {
                return game.bossActive;
            }
        });
        // the last wave brings the boss and its "fight" rounds: 0 and 1 in world 1
        assertEquals(4, game.waveIndex);
        assertEquals(1, game.bossPhase);
        GameDriver.press(game, Canvas.KEY_NUM5);
        assertEquals(1, game.challengeRound);
        GameDriver.press(game, Canvas.KEY_NUM5);
        // The second press ends the dialogue and moves bossPhase to 2.
        assertFalse(game.bossActive);
        assertEquals(2, game.bossPhase);
        GameDriver.clearWaves(game, new GameDriver.Condition() {
            public boolean holds() {
                return game.bossActive;
            }
        });
        // "fight_over" rounds 0 to 3, then the curtain and world 2
        for (int round = 1; round <= 3; round++) {
            GameDriver.press(game, Canvas.KEY_NUM5);
            assertEquals(round, game.challengeRound);
        }
        // A fourth press ends the closing dialogue.
        GameDriver.press(game, Canvas.KEY_NUM5);
        assertEquals(3, game.phase);
        GameDriver.waitFor("world 2", new GameDriver.Condition() {
            public boolean holds() {
                return game.world == 2 && game.phase == 2;
            }
        });
        assertEquals(1, game.level);
        assertTrue(game.animLeft);
        assertNotNull("rain", game.rainImages[1]);
        // Best stage 1-3 and next stage 2-1.
        assertEquals("1321", GameMidlet.instance.records.read("fury", 1));
    }
}
