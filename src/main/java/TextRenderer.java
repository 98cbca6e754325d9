/*
 * Draws one line of text with inline '~' markup through the game's BitmapFont in
 * GameMidlet.canvas.font. A marker is '~' plus a letter, and its text runs to the next '~' or to
 * the end of the line: b sets a bold Graphics font, c sets a colour, d returns to the caller's
 * colour and font, l strikes through, u underlines, and p reads three digits without drawing them.
 * colorStack keeps one colour per line number ln as a decimal string, so a colour set by ~c on one
 * line can be applied at the start of the next.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer
{

  public StringBuffer segmentBuffer;
  public Vector segments;
  public Vector lines;
  public int lineCount;
  public Vector colorStack;
  public String text;
  private int currentColor;
  private Font currentFont;
  public Vector tokens;
  public Vector positions;
  public static StringBuffer output;
  public StringBuffer tempBuffer;
  public StringBuffer markupBuffer;
  public StringBuffer plainBuffer;
  public boolean enabled;
  public boolean shadowEnabled;
  public Font font;

  public TextRenderer() {
    this.segmentBuffer = new StringBuffer();
    text = null;
    tempBuffer = new StringBuffer();
    markupBuffer = new StringBuffer();
    plainBuffer = new StringBuffer();
    enabled = true;
    shadowEnabled = false;
    font = null;
    enabled = true;
    this.segments = new Vector();
    this.lines = new Vector();
    this.colorStack = new Vector();
    this.tokens = new Vector();
    this.positions = new Vector();
    output = new StringBuffer();
    Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_BOLD, Font.SIZE_SMALL);
  }

  /**
   * Measured with the bitmap font, so backslash escapes and unknown characters follow
   * BitmapFont.getStringWidth.
   */
  public static int stringWidth(String text) {
    return GameMidlet.canvas.font.getStringWidth(text);
  }

  private void drawUnderlined(String string, int x, int y, int divisor, Graphics g) {
    drawText(string, x, y, g);
    // divisor divides the font height: 1 puts the line at the text's bottom, 2 through its
    // middle. font must be set first.
    g.drawLine(x, font.getHeight()/divisor + y, stringWidth(string) + x, font.getHeight()/divisor + y);
  }


  public static void drawText(String text, int x, int y, Graphics g) {
    GameMidlet.canvas.font.drawString(g, x, y, text);
  }

  public final void drawMarkup(String str, int x, int y, int w, int ln, int h, Graphics g) {
    int    entryColor = g.getColor();
    g.getFont();
    int    markIndex;
    int    segmentEnd;
    int    offset;
    String tmp;
    char   token;

    text = str;

    // An empty line draws nothing but still records the carried colour for line ln.
    if (text.length() == 0)
    {
      if (colorStack.size() == ln)
      {
        colorStack.addElement(Integer.toString(currentColor));
      }
      return;
    }

    markIndex = text.indexOf("~");

    segmentEnd = text.indexOf("~", markIndex + 1);

    // The first call seeds entry 0 with the caller's colour and makes it current.
    if (colorStack.size() == 0)
    {
      colorStack.addElement(Integer.toString(entryColor));
      currentColor = entryColor;
    }

    if (colorStack.size() == ln)
    {
      colorStack.addElement(Integer.toString(currentColor));
    }

    // Line ln starts in the colour stored for it; a stack shorter than ln leaves g's colour as it
    // was.
    if (colorStack.size() >= ln)
    {
      g.setColor(Integer.parseInt(colorStack.elementAt(ln).toString()));
    }

    if (markIndex == -1) {
      tmp = str;
      drawText(tmp, x, y, g);
      offset = 0;
      // With no '~', markIndex 0 and token ' ' make the loop run one pass that matches no case;
      // the next search from index 1 finds nothing and ends it.
      markIndex = 0;
      token = ' ';
    } else {
      // Text before the first '~' is drawn plain. segmentEnd ends the current segment: the next
      // '~' or the end of the text.
      segmentEnd = (segmentEnd == -1) ? text.length() : segmentEnd;
      tmp = text.substring(0, markIndex);
      token = (markIndex + 1 < text.length()) ? text.charAt(markIndex + 1) : ' ';
      offset = stringWidth(tmp);
      drawText(tmp, x, y, g);
    }

    // offset accumulates the widths drawn so far, so each segment starts where the previous one
    // ended. For "Hi ~bBold~dNo" the plain "Hi " is drawn first, then "Bold" at its width, then
    // "No" after both.
    while (markIndex != -1) {
      // A letter with no case below is skipped together with its segment text.
      switch (token) {
        case 'b':
          tmp = text.substring(markIndex + 2, segmentEnd);
          currentFont = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_BOLD, Font.SIZE_SMALL);
          // setFont only changes the Graphics state; the glyphs still come from the bitmap font.
          g.setFont(currentFont);
          drawText(tmp, x + offset, y, g);
          offset += stringWidth(tmp);
          break;
        case 'c':
          // ~c takes a seven-character colour and one separator. Characters 1 to 6 are hex, and
          // the text starts at markIndex + 10, e.g. "~c#FF8000 hi" draws "hi".
          int color = Integer.parseInt(text.substring(markIndex + 2, segmentEnd).substring(1,7),
                                     16);
          tmp = text.substring(markIndex + 10, segmentEnd);
          g.setColor(color);
          drawText(tmp, x + offset, y, g);
          offset += stringWidth(tmp);
          // Kept in currentColor so it can be stored for the next line.
          currentColor = color;
          break;
        case 'd':
          tmp = text.substring(markIndex + 2, segmentEnd);
          g.setColor(entryColor);
          g.setFont(font);
          drawText(tmp, x + offset, y, g);
          offset += stringWidth(tmp);
          currentColor = entryColor;

          break;
        case 'l':
          tmp = text.substring(markIndex + 2, segmentEnd);
          drawUnderlined(tmp, x + offset, y, 2, g);
          offset += stringWidth(tmp);
          break;
        case 'u':
          tmp = text.substring(markIndex + 2, segmentEnd);
          drawUnderlined(tmp, x + offset, y, 1, g);
          offset += stringWidth(tmp);
          break;
        case 'p':
          // The value is discarded; non-digits there throw NumberFormatException out of this
          // method.
          Integer.parseInt(text.substring(markIndex + 2, markIndex + 5));
          break;
      }

      markIndex = text.indexOf("~", markIndex + 1);
      token = (markIndex + 1 < text.length()) ? text.charAt(markIndex + 1) : ' ';
      segmentEnd = text.indexOf("~", markIndex + 1);

      if (segmentEnd == -1) {
        segmentEnd = text.length();
      }
    }

    // Restores the caller's colour, while currentColor still holds the last ~c or ~d colour for
    // later lines.
    g.setColor(entryColor);
    if (colorStack.size() == ln)
    {
      colorStack.addElement(Integer.toString(currentColor));
    }
  }

}
