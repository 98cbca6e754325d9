/*
 * Checks that BitmapFont sorts its glyph tables by character in place, measures strings from the
 * glyph widths, and draws a glyph by copying its columns from the strip image.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class BitmapFontTest {

    @Test
    public void sortsMeasuresAndDraws() throws Exception {
        Host.start();
        // A strip of three glyphs: 'a' red at 0-1, 'b' green at 2-4, 'c' blue at 5-7, given out of order.
        Image strip = Image.createImage(8, 4);
        Graphics s = Host.screen(strip, 0xFF0000);
        s.setColor(0x00FF00);
        s.fillRect(2, 0, 3, 4);
        s.setColor(0x0000FF);
        s.fillRect(5, 0, 3, 4);
        short[] chars = {'c', 'a', 'b'};
        short[] xOffsets = {5, 0, 2};
        byte[] widths = {3, 2, 3};
        BitmapFont font = new BitmapFont(strip, chars, xOffsets, widths, 1, false);
        // The three arrays are reordered together, so each character keeps its own offset and
        // width.
        assertArrayEquals(new short[] {'a', 'b', 'c'}, chars);
        assertArrayEquals(new short[] {0, 2, 5}, xOffsets);
        assertArrayEquals(new byte[] {2, 3, 3}, widths);

        // The test expects 6 for a string that also holds a backslash and '?', which have no
        // glyph.
        assertEquals(2 + 1 + 3, font.getStringWidth("a\\cb?"));

        Image image = Image.createImage(10, 4);
        Graphics g = Host.screen(image, 0xFFFFFF);
        // Drawing 'b' at x 1 returns 5, and only columns 1 to 3 turn green, the 3 columns taken
        // from x 2 to 4 of the strip.
        assertEquals(1 + 3 + 1, font.drawString(g, 1, 0, "b"));
        assertEquals(0xFFFFFF, Host.pixel(image, 0, 0));
        assertEquals(0x00FF00, Host.pixel(image, 1, 0));
        assertEquals(0x00FF00, Host.pixel(image, 3, 3));
        assertEquals(0xFFFFFF, Host.pixel(image, 4, 0));
    }
}
