/*
 * Renders text from one horizontal strip image in which each glyph occupies a column range given
 * by an x offset and a width. The constructor sorts the character codes and reorders the offsets
 * and widths to match, so binarySearch can map a character to its glyph index. getStringWidth and
 * drawString walk a string the same way, skipping a backslash together with the character after
 * it. drawString clips to each glyph cell, draws the strip shifted left, and then restores the
 * caller's clip.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont {
    
	private Image image;
	private short[] chars;
    private short[] xOffsets;
    private byte[] widths;
    private int height;
    private int spacing;
		private int maxLetterWidth;
		private int maxDigitWidth;
    
    public BitmapFont(final Image image,final short[] chars, final short[] xOffsets, final byte[] widths, final int spacing, final boolean flavra) {
        
    	this.image = image;
        this.height = image.getHeight();
        this.spacing = spacing;
        this.chars = chars;
        this.xOffsets = xOffsets;
        this.widths = widths;
       
				
				this.maxLetterWidth = 0;
				this.maxDigitWidth  = 0 ;
				
        //assim como os dados:
        //sort data by char, because that's what binary search needs:
        final short[] order = sortedOrder(chars, true);
        // Copies are needed because the loop overwrites entries that later iterations still read
        // from their original positions.
        final short[] xOffsetsCopy = new short[order.length];
        final byte[] widthsCopy = new byte[order.length];
        System.arraycopy(this.xOffsets, 0, xOffsetsCopy, 0, xOffsetsCopy.length);
        System.arraycopy(this.widths, 0, widthsCopy, 0, widthsCopy.length);
        for(int i = order.length;i-->0;) {
            this.xOffsets[i] = xOffsetsCopy[order[i]];
            this.widths[i] = widthsCopy[order[i]];
        }
        
				// Runs after sorting, so widths[i] and chars[i] describe the same glyph; digits
				// '0' to '9' and all other codes keep separate maxima.
				for ( int i = chars.length; i --> 0 ; )
				{
					int w = widths [ i ] ;
					int c = chars[i];
					
					if ( c < '0' || c  > '9')
					{
						if ( w > maxLetterWidth )
						{
							maxLetterWidth = w;
						}
					}
					else
					{
						if ( w > maxDigitWidth )
						{
							maxDigitWidth= w;
						}
					}
				}
				
    }
    
    /**
     * Returns the index of the searched key in the sorted array sortedChars,
     * or ~insertionPoint in case there is no such element.
     */
    private static final int binarySearch(final short[] sortedChars, final short key) {
        int min, max;
        min = 0;
        max = sortedChars.length - 1;
        int h = 0;
        short k;
        while (min <= max) {
            h = (max + min) >>> 1;
            k = sortedChars[h];
            if (k < key) {
                min = h + 1;
            } else if (k > key) {
                max = h - 1;
            } else {
                return h;
            }
        }
        // A miss returns a negative value: for {65,66,68} and key 67, min ends at 2 and the result
        // is ~2 = -3.
        return ~min;
    }
    
    /**
     * Sorts <code>mainArray</code> in place by value (selection sort) and returns
     * the permutation of the original index of each element.
     * <code>sortByVal</code> is ignored.
     */
    private static short[] sortedOrder(final short[] mainArray, final boolean sortByVal) {
        //n2 version
        final short[] newArray = new short[mainArray.length];
        for(int i = newArray.length;i-->0;) {
            newArray[i] = (short)i;
        }
        for (int i=0;i<mainArray.length-1;i++) {
            int m = i;
            int k = i+1;
            for ( ; k < mainArray.length ; k++) {
                if (mainArray[k] < mainArray[m]) {
                    m = k;
                }
            }
            short o = mainArray[m];
            mainArray[m] = mainArray[i];
            mainArray[i] = o;
            short c = newArray[m];
            newArray[m] = newArray[i];
            newArray[i] = c;
        }
        return newArray;
    }
    
    public final int getHeight() {
        return height;
    }
    
    public final int getStringWidth(final String str) {
        int len = 0;
        short c;
        int i = str.length();
        // i counts the characters left and k indexes them; the escape branch advances both once
        // more, so the escaped character is neither measured nor looked up. Codes missing from the
        // font add nothing.
        for (int k=0; --i>=0; ++k) {
        	c = (short) str.charAt(k); 
            if (c != '\\') {
                final int pos = binarySearch(chars, c);
                if (pos >= 0) {
                    len += widths[pos] + spacing;
                }
            }else {
                k++;
                i--;
            }
        }
        // One spacing is added per glyph, so the trailing one is removed: glyph widths 5 and 6
        // with spacing 1 give 6 + 7 - 1 = 12, and an empty string gives -spacing.
        return len - spacing;
    }
    
    public final int drawString(final Graphics g, int x, final int y, final String str) {
        short c;
        int i = str.length();
        for (int k=0; --i>=0; ++k) {
        	c = (short) str.charAt(k);
            
            
            if (c == '\\') { //escape char: skip it and the next one
                k++;
                i--;
            } else {
                final int charIdx = binarySearch(chars, c);
                if(charIdx>=0) {
                    final int charW = widths[charIdx];
                    if (c != ' ') { //white space chars, such as ' ', aren't drawn
                        final short xOffset = xOffsets[charIdx];
                        final int cx = g.getClipX();
            		final int cy = g.getClipY();
            		final int cw = g.getClipWidth();
            		final int ch = g.getClipHeight();
            		
                        // clipRect intersects the current clip with the glyph cell, so only this
                        // glyph's columns show while the whole strip is drawn with its left edge
                        // at x - xOffset.
                        g.clipRect(x, y, charW, height);
                        g.drawImage(image, x-xOffset, y, Graphics.LEFT|Graphics.TOP);
                        g.setClip(cx, cy, cw, ch);
                    }
                    x += charW+spacing;
                }

            }
        }
        // Unlike getStringWidth, the returned position includes the spacing after the last glyph.
        return x;
    }
    
}
