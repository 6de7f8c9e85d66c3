/*
 * Drives the game from test code: start launches the MIDlet once per JVM and caches its canvas;
 * title, play and resume walk the menus to the wanted phase; clearLevel, walkOn, toRow and meet
 * steer the player by sending key events straight to the canvas. Each step polls public fields set
 * by the game's own thread, with short sleeps and a time limit, and fails with an AssertionError
 * when a state is never reached.
 */
import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts GameMidlet in Headless MicroEmulator, as a phone would, and presses its keys. Each test
 * class runs in its own JVM, so each gets a MIDlet of its own.
 */
final class GameDriver {

    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    /**
     * A predicate that waitFor and clearWaves poll until it holds.
     */
    interface Condition {
        boolean holds();
    }

    private static GameCanvas started;

    // Starts the MIDlet once in this JVM; later calls hand back the same canvas.
    static GameCanvas start() {
        if (started != null) {
            return started;
        }
        // With record stores in memory, each JVM starts without saved records, so the record
        // resume adds is record 1.
        Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMidlet" });
        // startApp builds the canvas on the emulator's side, so the driver polls until it appears.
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
        // When play is already under way, the running game is kept rather than restarted, so the
        // tests of one class go on from where the last one left the player.
        if (game.phase != 2) {
            title();
            press(game, Canvas.KEY_NUM5);
        }
        return pastDialogue(game);
    }

    // Starts the MIDlet with a saved record, as saveProgress writes it, then continues from the
    // title menu.
    static GameCanvas resume(String record) {
        GameCanvas game = start();
        try {
            // The record is added before the title menu is reached, so continuing finds it.
            GameMidlet.instance.records.add("fury", record);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        title();
        // 6 then 5 picks continue, where play starts a new game with 5 alone.
        press(game, Canvas.KEY_NUM6);
        press(game, Canvas.KEY_NUM5);
        return pastDialogue(game);
    }

    // Waits for play, then advances the level's opening dialogue to its end.
    private static GameCanvas pastDialogue(GameCanvas game) {
        waitForPhase(game, 2);
        // bossActive stays set while a dialogue shows; each 5 advances it, for at most 100
        // presses.
        for (int i = 0; game.bossActive; i++) {
            check("the end of the dialogue", i < 100);
            press(game, Canvas.KEY_NUM5);
        }
        return game;
    }

    // Clears the level's waves: each enemy of the wave on is put in its dying state and the
    // game's own update removes it; between waves the player walks on, jumping obstacles.
    static void clearLevel(final GameCanvas game) {
        final int world = game.world;
        final int level = game.level;
        clearWaves(game, new Condition() {
            public boolean holds() {
                return game.world != world || game.level != level || game.phase == 4;
            }
        });
    }

    // As clearLevel, until done holds.
    static void clearWaves(GameCanvas game, Condition done) {
        // One 90-second limit for the whole run, against 15 seconds for each waitFor.
        long end = System.currentTimeMillis() + 90000;
        while (!done.holds()) {
            check("the end of the waves", System.currentTimeMillis() < end);
            if (game.phase != 2) {
                pause(100);
            } else if (game.bossActive) {
                press(game, Canvas.KEY_NUM5);
            } else if (game.enemiesLeft > 0) {
                // Only the current wave's waveSizes[waveIndex] enemies are set; dead ones and
                // those already in state 5 are left alone.
                for (int i = 0; i < game.waveSizes[game.waveIndex]; i++) {
                    Enemy enemy = game.enemies[i];
                    if (enemy != null && !enemy.dead && enemy.state != 5) {
                        enemy.state = 5;
                    }
                }
                pause(100);
            } else {
                walkOn(game);
            }
        }
    }

    // One step right; past an obstacle by jumping, else by another row.
    static void walkOn(GameCanvas game) {
        // The player's map column: window column plus scroll start.
        int before = game.column + game.mapScrollStart;
        hold(game, Canvas.KEY_NUM6, 150);
        if (game.column + game.mapScrollStart == before) {
            // Still blocked: 3 jumps ahead, and the pause lets the jump land before the next
            // check.
            hold(game, Canvas.KEY_NUM3, 200);
            pause(500);
        }
        if (game.column + game.mapScrollStart == before) {
            // Still blocked: 8 moves to the next row number while below row 17, else 2 moves back
            // one.
            hold(game, game.playerRow < 17 ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2, 150);
        }
        // From column 15 on, 4 walks the player back left for 600 ms.
        if (game.column > 14) {
            hold(game, Canvas.KEY_NUM4, 600);
        }
    }

    static void toRow(GameCanvas game, int row) {
        for (int i = 0; row != game.playerRow; i++) {
            check("row " + row, i < 100);
            hold(game, row > game.playerRow ? Canvas.KEY_NUM8 : Canvas.KEY_NUM2, 60);
            pause(100);
        }
    }

    // Moves the player to the enemy's row and walks up to it.
    static void meet(GameCanvas game, Enemy enemy) {
        // For example, y = 98 gives row 14; the row is checked again after each toRow, since the
        // game thread can change y meanwhile.
        for (int i = 0; (enemy.y - 28) / 5 != game.playerRow; i++) {
            check("the enemy's row", i < 100);
            toRow(game, (enemy.y - 28) / 5);
        }
        // Walks right until the enemy's x is no more than the player's right edge in pixels,
        // (column + playerWidth) * 5, e.g. 35 at column 4 with width 3.
        for (int i = 0; enemy.x > (game.column + game.playerWidth) * 5; i++) {
            check("the enemy", i < 100);
            hold(game, Canvas.KEY_NUM6, 80);
            pause(100);
        }
    }

    private static void check(String what, boolean inTime) {
        if (!inTime) {
            throw new AssertionError("never reached " + what);
        }
    }

    static void press(GameCanvas game, int key) {
        // Press and release go straight to the canvas, then 60 ms pass before the next step.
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
        // 15-second limit, polling every 20 ms.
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
            // An interrupt fails the test rather than cutting a wait short.
            throw new RuntimeException(e);
        }
    }
}
