/*
 * Holds at most one Player: load closes the old one before building and prefetching the next, play
 * rewinds it to the start each time, and release closes it so play and stop do nothing until the
 * next load.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI track at a time through javax.microedition.media. A track that cannot be loaded
 * or played is skipped: the game goes on without sound.
 */
public final class SoundManager {

    private Player player;

    // Replaces the current track with the MIDI file at path, ready to play.
    public void load(String path) {
        release();
        try {
            InputStream in = getClass().getResourceAsStream(path);
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
            player.prefetch();
        } catch (Exception e) {
            // A failed load leaves player null, which play and stop check first.
            player = null;
            System.out.println("load sound fail " + path);
        }
    }

    // Starts the loaded track from its beginning; -1 loops for ever, 1 plays it once.
    public void play(int loopCount) {
        if (player == null) {
            return;
        }
        try {
            // Stopping and rewinding first lets a track that is still playing start over.
            player.stop();
            player.setMediaTime(0);
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            System.out.println("play sound fail");
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (Exception e) {
        }
    }

    public void release() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
