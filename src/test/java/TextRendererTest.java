/*
 * Draws five lines of markup into one image and checks pixels near each line, and that the
 * Graphics colour is put back after every call. The expected pixels show the ~c colour carrying
 * into later calls.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextRendererTest {

    @Test
    public void markupColoursUnderlinesAndRestores() throws Exception {
        Host.start();
        TextRenderer text = new TextRenderer();
        text.font = Font.getDefaultFont();
        int line = text.font.getHeight();
        Image image = Image.createImage(100, 5 * line + 4);
        Graphics g = Host.screen(image, 0x000000);
        g.setColor(0x0000FF);

        text.drawMarkup("~c#FF0000 x~uab", 0, 0, 100, 0, line, g);
        // drawMarkup puts the caller's colour back, even after ~c changed it.
        assertEquals(0x0000FF, g.getColor());
        // "x" is one 5 pixel glyph; the underline runs under "ab" in the ~c colour.
        assertEquals(0x000000, Host.pixel(image, 2, line));
        // x 2, under "x", stays black, while x 8, under "a", is red.
        assertEquals(0xFF0000, Host.pixel(image, 8, line));

        text.drawMarkup("~ucd", 0, line + 1, 100, 1, line, g);
        // This call has no ~c, yet the expected underline is red, the colour set by the previous
        // call.
        assertEquals(0xFF0000, Host.pixel(image, 2, 2 * line + 1));
        assertEquals(0x0000FF, g.getColor());

        text.drawMarkup("ef", 0, 2 * line + 2, 100, 2, line, g);
        // Expects white one pixel below the top of "ef".
        assertEquals(0xFFFFFF, Host.pixel(image, 1, 2 * line + 3));

        // ~p's three digits are dropped, and a '~' at the end closes the text.
        text.drawMarkup("~p123~uab~", 0, 3 * line + 3, 100, 3, line, g);
        assertEquals(0xFF0000, Host.pixel(image, 2, 4 * line + 3));
        text.drawMarkup("gh~", 0, 4 * line + 4, 100, 4, line, g);
        assertEquals(0xFFFFFF, Host.pixel(image, 1, 4 * line + 5));
    }
}
