/*
 * Checks a SoundPlayer with one slot: the wav plays, a reload empties the slot, index 1 fails to
 * play, and with sound off play reports success but holds nothing. Setup pauses the game so the
 * game's own player is released first.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class SoundPlayerTest {

    private static final String[] FILES = {"/m.mid", "/none.mid", "/d.wav"};
    private static final byte[] TYPES = {0, 0, 1};
    private final SoundPlayer sound = new SoundPlayer(1);

    @Before
    public void start() throws Exception {
        Host.start();
        GameMidlet.app.pauseApp();
        sound.load(FILES, TYPES, new byte[3]);
    }

    @Test
    public void playsWhatItHolds() throws Exception {
        assertTrue(sound.play(2, 1));
        Thread.sleep(200);
        assertTrue(Host.held(sound).getMediaTime() > 0);

        sound.load(FILES, TYPES, new byte[3]);
        assertNull(Host.held(sound));

        // The test expects index 1 to fail.
        assertFalse(sound.play(1, 1));
    }

    @Test
    public void disabledSoundStartsNothing() throws Exception {
        GameMidlet.canvas.soundEnabled = false;
        try {
            assertTrue(sound.play(2, 1));
            assertNull(Host.held(sound));
        } finally {
            GameMidlet.canvas.soundEnabled = true;
        }
    }
}
