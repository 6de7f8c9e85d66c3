import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {

    @Test
    public void continueStartsAtTheSavedStage() {
        // as saveProgress writes it on clearing world 2 level 3: best 2-3, next 3-1
        GameCanvas game = GameDriver.resume("2331");
        assertEquals(2, game.chapter);
        assertEquals(3, game.lastStage);
        assertEquals(3, game.world);
        assertEquals(1, game.level);
        assertEquals(5, game.lives);
    }
}
