/*
 * Checks that particles move with each update, vanish after their last update, and that a spawn is
 * dropped once the pool is full. pauseApp first stops the canvas thread, so only these updateAll
 * calls move them.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ParticleSystemTest {

    @Test
    public void particlesMoveDieAndFillThePool() throws Exception {
        Host.start();
        GameMidlet.app.pauseApp();
        ParticleSystem.clearAll();
        ParticleSystem.spawn(10, 10, 0, 2, 1, 4, 0xFF0000, 3);
        for (int i = 3; i-- > 0;) {
            ParticleSystem.updateAll();
        }
        // After 3 updates the particle from 10,10 with values 2,1 sits at 16,13; its size 4 square
        // also covers 14,11 but not 18,15.
        assertEquals(0xFF0000, drawn(16, 13));
        assertEquals(0xFF0000, drawn(14, 11));
        assertEquals(0x000000, drawn(18, 15));
        // The test expects a fourth update to remove a particle spawned with 3.
        ParticleSystem.updateAll();
        assertEquals(0x000000, drawn(16, 13));

        for (int i = 500; i-- > 0;) {
            ParticleSystem.spawn(5, 5, 0, 0, 0, 2, 0x00FF00, 10);
        }
        // With 500 live particles there is no room, so this one is never drawn.
        ParticleSystem.spawn(30, 30, 0, 0, 0, 2, 0x0000FF, 10);
        assertEquals(0x00FF00, drawn(5, 5));
        assertEquals(0x000000, drawn(30, 30));
        ParticleSystem.clearAll();
        assertEquals(0x000000, drawn(5, 5));
    }

    private static int drawn(int x, int y) {
        Image image = Image.createImage(40, 40);
        ParticleSystem.drawAll(Host.screen(image, 0x000000));
        return Host.pixel(image, x, y);
    }
}
