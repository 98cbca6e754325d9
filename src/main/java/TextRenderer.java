import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws strings with inline markup: '~' and a code letter style the text up to the next '~'.
 */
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

  public static int stringWidth(String Text) {
    return GameMidlet.canvas.font.getStringWidth(Text);
  }

  private void drawUnderlined(String string, int x, int y, int i, Graphics g) {
    drawText(string, x, y, g);
    // i divides the font height: 1 puts the line at the text's bottom, 2 through its middle. font
    // must be set first.
    g.drawLine(x, font.getHeight()/i + y, stringWidth(string) + x, font.getHeight()/i + y);
  }


  public static void drawText(String text, int x, int y, Graphics g) {
    GameMidlet.canvas.font.drawString(g, x, y, text);
  }

  /**
   * ln selects this line's colour slot in colorStack. A slot is appended only when the stack holds
   * exactly ln entries, so lines must be drawn in order from 0. The entry colour is restored on
   * return.
   */
  public final void drawMarkup(String str, int x, int y, int w, int ln, int h, Graphics g) {
    int    A = g.getColor();
    g.getFont();
    int    C;
    int    num;
    int    offset;
    String tmp;
    char   token;

    text = str;

    if (text.length() == 0)
    {
      if (colorStack.size() == ln)
      {
        colorStack.addElement(Integer.toString(currentColor));
      }
      return;
    }

    C = text.indexOf("~");

    num = text.indexOf("~", C + 1);

    if (colorStack.size() == 0)
    {
      // The first call seeds slot 0 with the colour the Graphics had on entry.
      colorStack.addElement(Integer.toString(A));
      currentColor = A;
    }

    if (colorStack.size() == ln)
    {
      colorStack.addElement(Integer.toString(currentColor));
    }

    // The colour saved for line ln is applied, so a colour set by ~c on an earlier line carries
    // over.
    if (colorStack.size() >= ln)
    {
      g.setColor(Integer.parseInt(colorStack.elementAt(ln).toString()));
    }

    if (C == -1) {
      tmp = str;
      drawText(tmp, x, y, g);
      offset = 0;
      C = 0;
      token = ' ';
    } else {
      // Text before the first '~' is drawn plain. num ends the current segment: the next '~' or
      // the end of the text.
      num = (num == -1) ? text.length() : num;
      tmp = text.substring(0, C);
      token = (C + 1 < text.length()) ? text.charAt(C + 1) : ' ';
      offset = stringWidth(tmp);
      drawText(tmp, x, y, g);
    }

    while (C != -1) {
      switch (token) {
        case 'b':
          tmp = text.substring(C + 2, num);
          // g.setFont does not change drawText, which always uses the canvas bitmap font.
          currentFont = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_BOLD, Font.SIZE_SMALL);
          g.setFont(currentFont);
          drawText(tmp, x + offset, y, g);
          offset += stringWidth(tmp);
          break;
        case 'c':
          // ~c takes a seven-character colour and one separator. Characters 1 to 6 are hex, and
          // the text starts at C + 10, e.g. "~c#FF8000 hi" draws "hi".
          int aux = Integer.parseInt(text.substring(C + 2, num).substring(1,7),
                                     16);
          tmp = text.substring(C + 10, num);
          g.setColor(aux);
          drawText(tmp, x + offset, y, g);
          offset += stringWidth(tmp);
          currentColor = aux;
          break;
        case 'd':
          tmp = text.substring(C + 2, num);
          // ~d returns to the entry colour and to the font field.
          g.setColor(A);
          g.setFont(font);
          drawText(tmp, x + offset, y, g);
          offset += stringWidth(tmp);
          currentColor = A;

          break;
        case 'l':
          tmp = text.substring(C + 2, num);
          drawUnderlined(tmp, x + offset, y, 2, g);
          offset += stringWidth(tmp);
          break;
        case 'u':
          tmp = text.substring(C + 2, num);
          drawUnderlined(tmp, x + offset, y, 1, g);
          offset += stringWidth(tmp);
          break;
        case 'p':
          // ~p must be followed by three digits, which are parsed and dropped; its text is not
          // drawn.
          Integer.parseInt(text.substring(C + 2, C + 5));
          break;
      }

      C = text.indexOf("~", C + 1);
      token = (C + 1 < text.length()) ? text.charAt(C + 1) : ' ';
      num = text.indexOf("~", C + 1);

      if (num == -1) {
        num = text.length();
      }
    }

    g.setColor(A);
    if (colorStack.size() == ln)
    {
      colorStack.addElement(Integer.toString(currentColor));
    }
  }

}
