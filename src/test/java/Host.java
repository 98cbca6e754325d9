/*
 * Boots the game once in MicroEmulator's headless host, with record stores kept in memory and
 * classes from the system class loader. It then gives tests helpers to wait on the display queue,
 * fill images, read pixels and read a SoundPlayer's slot. All tests share that one game, so start
 * is synchronized and later calls only put the canvas back on show.
 */
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.microemu.app.Headless;

/** Starts the game once per test JVM as the host does, and reads what the tests look at. */
final class Host {

    /**
     * Starts the host the first time; afterwards shows the canvas again if a test left it hidden.
     * MicroEmulator's setCurrent of the canvas that is already current queues a hideNotify after
     * its showNotify, so a resumed canvas ends hidden there.
     */
    static synchronized void start() throws Exception {
        if (GameMidlet.app == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMidlet"});
            // Polls at most 100 times, 50 ms apart, about 5 seconds, until the canvas exists and
            // its thread has started.
            for (int i = 0; i < 100 && (GameMidlet.canvas == null || GameMidlet.canvas.thread == null); i++) {
                Thread.sleep(50);
            }
        }
        settle();
        // A thread still null after settling means a test left the canvas paused or hidden, so
        // showNotify starts it again.
        if (GameMidlet.canvas.thread == null) {
            GameMidlet.canvas.showNotify();
        }
    }

    /** Waits until the display has run what it queued; a show queues its hide one round later. */
    static void settle() throws InterruptedException {
        // Two rounds, because the hide that follows a show is queued only when the show runs.
        for (int round = 2; round-- > 0;) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(GameMidlet.app).callSerially(done::countDown);
            // A timeout is not reported; the caller goes on after 5 seconds.
            done.await(5, TimeUnit.SECONDS);
        }
    }

    /** A mutable image filled with colour, and its Graphics left set to that colour. */
    static Graphics screen(Image image, int colour) {
        Graphics g = image.getGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return g;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so tests compare plain RGB values.
        return rgb[0] & 0xFFFFFF;
    }

    /** The player that a SoundPlayer holds in its one slot. */
    static Player held(SoundPlayer sound) throws Exception {
        // Reads the private array by reflection, so renaming that field breaks this helper.
        Field players = SoundPlayer.class.getDeclaredField("players");
        players.setAccessible(true);
        return ((Player[]) players.get(sound))[0];
    }
}
