/*
 * Starts the game as a MIDlet: the constructor publishes the instance, startApp builds the record
 * helper and the canvas on its first call and shows the canvas, and destroyApp or quit clears the
 * canvas's running flag.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import com.gemmyplanet.bj.midp.util.MidpUtil;

/**
 * The MIDlet: sets instance before the canvas is built, because GameCanvas and HouseImages read
 * it, then shows the canvas, whose own thread runs the game.
 */
public final class GameMidlet extends MIDlet {

    static GameMidlet instance;
    GameCanvas game;
    MidpUtil records;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        // startApp runs again after every pause; the null check keeps the same canvas and its
        // state.
        if (game == null) {
            records = new MidpUtil();
            game = new GameCanvas(Display.getDisplay(this));
        }
        Display.getDisplay(this).setCurrent(game);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (game != null) {
            game.running = false;
        }
    }

    static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
