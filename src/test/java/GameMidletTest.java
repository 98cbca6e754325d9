/*
 * Drives the running game through pause, resume and key presses, checking the canvas thread, the
 * held sound player, particle pixels and store "B". Each test runs after Host.start, so the canvas
 * is shown and its thread is running. The pause test keeps a reference to the thread first,
 * because hideNotify clears the field.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class GameMidletTest {

    @Before
    public void start() throws Exception {
        Host.start();
    }

    @Test
    public void startPauseAndResume() throws Exception {
        GameCanvas canvas = GameMidlet.canvas;
        assertSame(canvas, Display.getDisplay(GameMidlet.app).getCurrent());
        Thread running = canvas.thread;
        assertTrue(running.isAlive());

        GameMidlet.app.pauseApp();
        // Waits up to 2 seconds; run exits within one 50 ms sleep once thread is cleared.
        running.join(2000);
        assertFalse(running.isAlive());
        assertNull(Host.held(GameMidlet.sound));

        // startApp runs on the display's thread, as the host's events do, so its effect is seen
        // before the show and hide that its setCurrent queues.
        Thread[] resumed = new Thread[2];
        // Both reads of thread happen in one display turn, so equal values show that the later
        // show found a running thread and started no second one.
        Display.getDisplay(GameMidlet.app).callSerially(() -> {
            GameMidlet.app.startApp();
            resumed[0] = canvas.thread;
            canvas.showNotify();
            resumed[1] = canvas.thread;
        });
        Host.settle();
        assertSame(canvas, GameMidlet.canvas);
        assertSame(canvas, Display.getDisplay(GameMidlet.app).getCurrent());
        // A thread still in NEW would mean startApp built it but never started it.
        assertNotSame(Thread.State.NEW, resumed[0].getState());
        assertSame(resumed[0], resumed[1]);
    }

    @Test
    public void keysPlayAndSave() throws Exception {
        GameCanvas canvas = GameMidlet.canvas;
        // Clears earlier particles so any red found below came from this press.
        ParticleSystem.clearAll();
        int progress = canvas.progress;
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        assertEquals(progress + 1, canvas.progress);

        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        canvas.paint(image.getGraphics());
        boolean particles = false;
        // Scans a 16 by 16 box round the centre for a pixel with red 0xFF and blue 0, which every
        // colour the fire key spawns has.
        for (int y = canvas.getHeight() / 2 - 8; y < canvas.getHeight() / 2 + 8; y++) {
            for (int x = canvas.getWidth() / 2 - 8; x < canvas.getWidth() / 2 + 8; x++) {
                particles |= (Host.pixel(image, x, y) & 0xFF00FF) == 0xFF0000;
            }
        }
        assertTrue(particles);

        // Zeroed in memory so only a load from the store can bring the pressed value back.
        canvas.progress = 0;
        new GameSaveStore().loadGame("B");
        assertEquals(progress + 1, canvas.progress);

        int arcade = canvas.arcadeData[0];
        canvas.keyPressed(Canvas.KEY_NUM1);
        assertEquals(arcade + 1, canvas.arcadeData[0]);

        canvas.keyPressed(Canvas.KEY_STAR);
        assertFalse(canvas.soundEnabled);
        // Turning sound off leaves the game's player slot empty.
        assertNull(Host.held(GameMidlet.sound));
        canvas.keyPressed(Canvas.KEY_STAR);
        assertTrue(canvas.soundEnabled);
    }
}
