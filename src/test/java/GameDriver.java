import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts GameMidlet in Headless MicroEmulator, as a phone would, and presses its keys. Each test
 * class runs in its own JVM, so each gets a MIDlet of its own.
 */
final class GameDriver {

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    interface Condition {
        boolean holds();
    }

    private static GameCanvas started;

    // Starts the MIDlet once in this JVM; later calls hand back the same canvas.
    static GameCanvas start() {
        if (started != null) {
            return started;
        }
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMidlet" });
        waitFor("the canvas", new Condition() {
            public boolean holds() {
                return GameMidlet.instance != null && GameMidlet.instance.game != null;
            }
        });
        started = GameMidlet.instance.game;
        return started;
    }

    // From start to the title menu, music off.
    static GameCanvas title() {
        final GameCanvas game = start();
        if (game.phase == 1) {
            return game;
        }
        waitForPhase(game, 0);
        press(game, RIGHT_SOFT);
        waitForPhase(game, 1);
        return game;
    }

    // From the title menu into play of a new game, past the level's opening dialogue.
    static GameCanvas play() {
        final GameCanvas game = start();
        if (game.phase != 2) {
            title();
            press(game, Canvas.KEY_NUM5);
            waitForPhase(game, 2);
        }
        while (game.bossActive) {
            press(game, Canvas.KEY_NUM5);
        }
        return game;
    }

    static void press(GameCanvas game, int key) {
        game.keyPressed(key);
        game.keyReleased(key);
        pause(60);
    }

    static void hold(GameCanvas game, int key, int millis) {
        game.keyPressed(key);
        pause(millis);
        game.keyReleased(key);
    }

    static void waitForPhase(final GameCanvas game, final int phase) {
        waitFor("phase " + phase, new Condition() {
            public boolean holds() {
                return game.phase == phase;
            }
        });
    }

    static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause(20);
        }
    }

    static void pause(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
