/*
 * Draws text, shapes, key icons and menu rows onto MIDP Graphics, and loads images and reads their
 * pixels. Text goes through two stages: layoutText (or wrapText) turns a string into lines by one
 * of the MODE constants, with splitIntoLines doing the word wrapping, and drawTextLines then
 * places those lines by anchor and draws each with one of the STYLE effects. The three string
 * helpers, drawBox, drawCircle and drawList catch and ignore exceptions, so bad arguments draw
 * nothing instead of failing.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsUtil
{

  static boolean enabled = true;
  /**
   * rowEffect values for drawTextLines: STYLE_SHADOW and STYLE_OUTLINE pick the matching helper,
   * and any other value draws plain text.
   */
  public static final int STYLE_PLAIN = 0;
  public static final int STYLE_OUTLINE = 2;
  public static final int STYLE_SHADOW = 1;
  /**
   * lineStyle values for layoutText and drawTextLines; drawTextLines draws only the first line for
   * values below MODE_WRAP.
   */
  public static final int MODE_SINGLE = 0;
  public static final int MODE_TRUNCATE = 1;
  public static final int MODE_FIRST_LINE = 2;
  public static final int MODE_WRAP = 3;
  public static final int MODE_FIXED = 4;
  public static final int MODE_PAGED = 5;

  /**
   * Adds the anchor's offset inside the aWidth by aHeight box to the corner, then draws with that
   * same anchor. E.g. aX 10, aWidth 40 and HCENTER give x 30, which centres the image in the box.
   */
  public void drawAnchoredImage
      (Graphics g,
       Image b, int aX, int aY, int aWidth, int aHeight,
       int aAnchor)
  {


    int x = aX;
    int y = aY;

    if ((aAnchor & g.HCENTER) > 0)    // Centralise
    {
      x = x + (aWidth / 2);
    }
    else
    if ((aAnchor & g.RIGHT) > 0)    // Right side
    {
      x = x + aWidth;
    }

// Calculate vertical alignment
    if ((aAnchor & g.VCENTER) > 0)    // Centralise
    {
      y = y + (aHeight / 2);
    }
    else
    if ((aAnchor & g.BOTTOM) > 0)
    {
      y = y + aHeight;
    }

    g.drawImage(b, x, y, aAnchor);

  }


  /**
   * Returns just the lines from layoutText and drops the extra height.
   */
  public String[] wrapText(Font s, String text, int width, int rowHeight,
                           int numLines, int lineStyle)
  {

    String[] ret = new String[0];

    ret = layoutText(s, text, width, rowHeight, numLines, lineStyle).names;

    return ret;

  }

  /**
   * names holds the laid-out lines. extraHeight is the height beyond one row, so only MODE_PAGED makes
   * it nonzero: 4 lines of 12 px give 48-12=36. An unknown lineStyle yields no lines.
   */
  public DataTable layoutText(Font s, String text, int width, int rowHeight,
                           int numLines, int lineStyle)
  {

    int count;
    int h = rowHeight;

    int pos = 0;
    int ystart = rowHeight;
    int actualHeight = rowHeight;
    DataTable retTable = new DataTable();

    String[] ret = new String[0];

    String tmp = "";

    switch (lineStyle)
    {

      case MODE_SINGLE :

        ret = new String[]
               {text};

        break;

      case MODE_TRUNCATE :

        tmp = "";

        // Empty text leaves the single line empty.
        if (text.length() > 0)
        {

          pos = 0;

          // One 'k' width is held back. Characters are added while the text so far is narrower
          // than that limit, so the last one added may cross it: with width 50 and 'k' 6 px wide,
          // the loop stops at the first prefix 44 px wide or more.
          int maxwidth = width - s.stringWidth("k");
          int tmpWidth = 0;

          // Add characters until the text no longer fits
          while ( (tmpWidth < maxwidth) && (pos < text.length()))
          {
            tmp = tmp + text.substring(pos, pos + 1);
            tmpWidth = s.stringWidth(tmp);
            ++pos;
          }

        }

        ret = new String[]
               {tmp};

        break;

      case MODE_FIRST_LINE :

        // Wraps to width and keeps only the first line; empty text gives no lines.
        ret = splitIntoLines(text, width, s);

        if (ret.length > 0)
        {
          ret = new String[]
                 {ret[0]};
        }
        else
        {
          ret = new String[0];
        }

        break;

      case MODE_WRAP :

        // With a 10000-pixel limit splitIntoLines breaks only past that width, so ordinary text
        // comes back as one line.
        ret = splitIntoLines(text, 10000, s);

        break;

      case MODE_FIXED :

        String[] ret1 = splitIntoLines(text, width, s);
        {

          // count equals rowHeight, so numline is 1 for any positive rowHeight and at most the
          // first wrapped line is kept.
          count = ystart;
          int numline = (count - (count % h)) / h;

          ret = new String[Math.min(numline, ret1.length)];

          System.arraycopy(ret1, 0, ret, 0, Math.min(numline, ret1.length));

          System.out.println("Created Array : ");
          System.out.println("Size - " + String.valueOf(ret.length));
        }

        break;

      case MODE_PAGED :

        ret = splitIntoLines(text, width, s);

        // Height grows by one row per wrapped line, which layoutText reports as extraHeight.
        actualHeight = h * ret.length;

        break;

      default: // Do nothing

        break;
    }

    retTable.names = ret;
    retTable.extraHeight = actualHeight - rowHeight;

    return retTable;

  }

  /**
   * Returns the pixel height drawn: the font height for single-row styles, font height times the
   * line count for the others, and 0 when ret is empty. The anchor places the block inside the
   * width by rowHeight box starting at pX, pY.
   */
  public int drawTextLines(Graphics g, Font s, String[] ret, int pX, int pY,
                           int width, int rowHeight, int foreColor,
                           int edgeColor, int anchor, int lineStyle,
                           int rowEffect)
  {
    int x = pX;
    int y = pY;
    String txt = "";
    int minimum = s.getHeight();
    int height = 0;

    if (ret.length > 0)
    {
      txt = ret[0];
// First of all align the text as set

// Calculate horizontal alignment

      if ((anchor & g.HCENTER) > 0)    // Centralise
      {
        x = x + (width / 2);
      }
      else
      if ((anchor & g.RIGHT) > 0)    // Right side
      {
        x = x + width;
      }

// Calculate vertical alignment
      if ((anchor & g.VCENTER) > 0)    // Centralise
      {
        // Moves to the middle of the row, then up by half the block of lines, and swaps VCENTER
        // for TOP, which drawString accepts. E.g. rowHeight 30 and 2 lines of 10 px give y + 15 -
        // 10 = y + 5.
        y = y + (rowHeight / 2) - ( (s.getHeight() * ret.length) / 2);
        anchor = anchor - g.VCENTER | g.TOP;

      }
      else
      if ((anchor & g.BOTTOM) > 0)
      {
        // With BOTTOM anchoring each line's bottom edge is at y + i*fontHeight, so the last line
        // ends on the row's bottom. E.g. rowHeight 30 and 3 lines of 10 px: y becomes y + 10 and
        // the lines end at y + 10, y + 20 and y + 30.
        y = y + rowHeight - ( (s.getHeight() * (ret.length - 1)));

      }

// Now draw onto the screen

      if (lineStyle < 3)    // Single row: only the first line is drawn
      {

        String nodraw = "";
        if (ret.length > 0)
        {
          nodraw = ret[0];
        }

        if (rowEffect == STYLE_OUTLINE)
        {
          drawOutlinedString(g, s, nodraw, x, y, foreColor, edgeColor, anchor);
        }
        else
        if (rowEffect == STYLE_SHADOW)
        {
          drawShadowedString(g, s, nodraw, x, y, foreColor, edgeColor, anchor);
        }
        else
        {
          drawPlainString(g, s, nodraw, x, y, foreColor, anchor);
        }

        height = minimum;

      }

      else
      if (lineStyle >= 3)    // Multiple rows, no scroll
      {

        // Lines are spaced by the font height, not by rowHeight.
        for (int i = 0; i < ret.length; i++)
        {

          if (rowEffect == STYLE_OUTLINE)
          {
            drawOutlinedString(g, s, ret[i], x, y + (i * minimum), foreColor,
                               edgeColor,
                               anchor);
          }
          else
          if (rowEffect == STYLE_SHADOW)
          {
            drawShadowedString(g, s, ret[i], x, y + (i * minimum), foreColor,
                               edgeColor,
                               anchor);
          }

          else
          {
            drawPlainString(g, s, ret[i], x, y + (i * minimum), foreColor,
                            anchor);
          }

        }

        height = minimum * ret.length;

      }

    }

    return height;

  }

  /**
   * Draws the text in shadowColor one pixel right and down, then in foreColor at the given point,
   * so the shadow shows only along the lower-right edges.
   */
  public void drawShadowedString(Graphics g, Font s, String msgString,
                                 int x, int y, int foreColor, int shadowColor,
                                 int anchor)
  {

    try
    {

      int alignment = anchor;
      int adjustY = y;

      if ((alignment & g.VCENTER) > 0) // Text cannot use VCENTER, so anchor at TOP and shift up
      {
        alignment = (alignment - g.VCENTER) | g.TOP;
        adjustY = y - (s.getHeight() / 2);
      }

      g.setFont(s);

      g.setColor(shadowColor);
      g.drawString(msgString, x + 1 , adjustY + 1, alignment);

      g.setColor(foreColor);
      g.drawString(msgString, x , adjustY, alignment);

    }

    catch (Exception stringError)
    {
    }

  }

  /**
   * Leaves the font and colour set on g for whatever draws next.
   */
  public void drawPlainString(Graphics g, Font aFont, String aText, int xPos,
                              int yPos, int aColor, int anchor)
  {
    try
    {

      int alignment = anchor;
      int adjustY = yPos;

      if ((alignment & g.VCENTER) > 0) // Text cannot use VCENTER, so anchor at TOP and shift up
      {
        alignment = (alignment - g.VCENTER) | g.TOP;
        adjustY = yPos - (aFont.getHeight() / 2);
      }

      g.setFont(aFont);
      g.setColor(aColor);
      g.drawString(aText, xPos, adjustY, alignment);

    }

    catch (Exception stringError)
    {
    }

  }

  /**
   * Costs ten drawString calls per string, against two for the shadow and one for plain text.
   */
  public void drawOutlinedString(Graphics g, Font s, String msgString, int x,
                                 int y, int foreColor, int edgeColor,
                                 int anchor)
  {

    try
    {

      int alignment = anchor;
      int adjustY = y;

      if ((alignment & g.VCENTER) > 0) // Text cannot use VCENTER, so anchor at TOP and shift up
      {
        alignment = (alignment - g.VCENTER) | g.TOP;
        adjustY = y - (s.getHeight() / 2);
      }

      g.setFont(s);

      // edgeColor is stamped at the surrounding one-pixel offsets to form a ring. foreColor is
      // drawn last in the centre so it sits on top.
      g.setColor(edgeColor);

      g.drawString(msgString, x - 1, adjustY - 1, alignment);
      g.drawString(msgString, x - 1, adjustY, alignment);
      g.drawString(msgString, x - 1, adjustY + 1, alignment);
      g.drawString(msgString, x, adjustY - 1, alignment);
      g.drawString(msgString, x, adjustY + 1, alignment);
      g.drawString(msgString, x + 1, adjustY - 1, alignment);
      g.drawString(msgString, x + 1, adjustY, alignment);
      g.drawString(msgString, x + 1, adjustY + 1, alignment);
      g.drawString(msgString, x, adjustY + 1, alignment);

      g.setColor(foreColor);
      g.drawString(msgString, x , adjustY, alignment);

    }

    catch (Exception stringError)
    {
    }

  }

  /**
   * Any colour equal to 0 skips its layer, so pure black cannot be drawn. Layers go
   * shadow, fill, border.
   */
  public void drawBox(Graphics g, int aLeftGB, int aTopGB, int aWidth,
                      int aHeight, int aBorderColor, int aRowColor,
                      int aShadowColor)
  {

    try
    {

      // The shadow is offset one pixel right and down, so the fill drawn over it leaves a
      // one-pixel strip on the right and bottom.
      if (aShadowColor != 0)
      {
        g.setColor(aShadowColor);
        g.fillRect(aLeftGB + 1, aTopGB + 1, aWidth, aHeight);
      }
      if (aRowColor != 0)
      {
        g.setColor(aRowColor);
        g.fillRect(aLeftGB, aTopGB, aWidth, aHeight);
      }

      if (aBorderColor != 0)
      {
        g.setColor(aBorderColor);
        g.drawRect(aLeftGB, aTopGB, aWidth, aHeight);
      }
    }

    catch (Exception boxError)
    {
    }

  }

  /**
   * Same layering and zero-colour skipping as drawBox, with each layer a full 0 to 360 degree
   * ellipse inside the box.
   */
  public void drawCircle(Graphics g, int aLeftGB, int aTopGB, int aWidth, int aHeight, int aBorderColor, int aRowColor, int aShadowColor)
  {

    try
    {

      if (aShadowColor != 0)
      {
        g.setColor(aShadowColor);
        g.fillArc(aLeftGB + 1, aTopGB + 1, aWidth, aHeight, 0, 360);
      }
      if (aRowColor != 0)
      {
        g.setColor(aRowColor);
        g.fillArc(aLeftGB, aTopGB, aWidth, aHeight, 0, 360);
      }

      if (aBorderColor != 0)
      {
        g.setColor(aBorderColor);
        g.drawArc(aLeftGB, aTopGB, aWidth, aHeight, 0, 360);
      }
    }

    catch (Exception boxError)
    {
    }

  }

  /**
   * Draws a 10 by 11 frame starting two pixels up and left of aLeft, aTop, then a small glyph for
   * "T", "t" or "#". Any other value, including null, which String.valueOf turns into "null", gets
   * the frame alone.
   */
  public void drawKeyIcon(Graphics g, String aValue, int aLeft, int aTop, int aColor)
  {

    g.setColor(aColor);
    g.drawRect(aLeft - 2, aTop - 2, 10, 11);

    if (String.valueOf(aValue).equals("T"))
    {

      g.fillRect(aLeft, aTop, 6, 2); // ___
      g.fillRect(aLeft + 2, aTop, 2, 8);// |

    }
    else
    if (String.valueOf(aValue).equals("t"))
    {

      g.fillRect(aLeft, aTop + 2, 6, 2);// ___
      g.fillRect(aLeft + 3, aTop + 6, 3, 2);// ___
      g.fillRect(aLeft + 3, aTop, 2, 7); // |
    }
    else
    if (String.valueOf(aValue).equals("#"))
    {

      g.fillRect(aLeft, aTop + 1, 7, 2);// ___
      g.fillRect(aLeft, aTop + 5, 7, 2); // ___
      g.fillRect(aLeft + 1, aTop, 2, 8); // |
      g.fillRect(aLeft + 4, aTop, 2, 8); // |

    }

  }

  /**
   * Draws up to visibleRows items from menuItems, starting at the 1-based firstVisible, one
   * rowHeight apart; column 1 of each item is its text.
   */
  public void drawList(Graphics g, MenuScreen list, int aLeft, int aTop)
  {

    try
    {

      int y = aTop;

      for (int count = 0; count < list.visibleRows; count++)
      {

        // firstVisible is 1-based, so the first visible item is menuItems[firstVisible-1].
        int itemPos = count + list.firstVisible - 1;

        int rowCenter = y + (list.rowHeight / 2);

        // Stops once the row would be past itemCount. E.g. itemCount 5 and firstVisible 3: rows 0
        // to 2 draw items 2 to 4, and row 3 returns since 3 + 3 > 5.
        if (count + list.firstVisible > list.itemCount)
        {
          return;
        }

        String line = list.menuItems[itemPos][1];

        // The selected row uses its own font, colours and border; every row is rowHeight tall and
        // anchored at columnOffset.
        if (list.selectedIndex == itemPos)
        {

          // lineStyle 0 draws one line, and the last argument is the rowEffect, so borderWidth
          // here (and columns for other rows) picks shadow at 1, outline at 2 and plain otherwise.
          drawTextLines(g, list.fontForSize(list.fontSmallSize),
                    new String[]
                    {line},
                    aLeft,
                    y,
                    list.listLeft, list.rowHeight, list.accentColor, list.textColor,
                    list.columnOffset, 0, list.borderWidth);

        }

        else
        {

          // Unselected rows use titleMode as the font size and the highlight and selection
          // colours.
          drawTextLines(g,
                    list.fontForSize(list.titleMode),
                    new String[]
                    {line},
                    aLeft,
                    y,
                    list.listLeft, list.rowHeight, list.highlightColor, list.selectionColor,
                    list.columnOffset, 0, list.columns);

        }

        y += list.rowHeight;

      }
    }
    catch (Exception boxError)
    {
    }

  }

  /**
   * Returns null if the resource cannot be loaded, after printing its name.
   */
  public Image loadImage(String aImgName)
  {

    Image img = null;

    try
    {
      img = Image.createImage(aImgName);
    }
    catch (Exception cnfe)
    {
      System.out.println("Error loading image: " + aImgName);
    }

    return img;

  }

  /**
   * Returns one 4444 ARGB short per pixel, row by row, with each pixel that matches either of the
   * first two pixels made transparent. Needs the Nokia UI API and an image of at least two pixels.
   */
  public static short[] getPixelData(Image img)
  {

    int top = 0;

// Create a buffer for pixel data.
    int iWidth = img.getWidth();
    int iHeight = img.getHeight();
    int iSize = iWidth * iHeight;
    short[] pixels = new short[iSize];

// Create a mutable clone of the image.
    Image rgbImageClone = DirectUtils.createImage(iWidth, iHeight, 0xff2468ac);
    Graphics graphicsClone = rgbImageClone.getGraphics();

// Get the DirectGraphics instance of the mutable image.
    DirectGraphics directGraphicsClone = DirectUtils.getDirectGraphics(
              graphicsClone);

// Transfer the image to the mutable version.
    graphicsClone.drawImage(img, 0, 0, graphicsClone.TOP | graphicsClone.LEFT);

// Extract pixel data for the whole image.
    directGraphicsClone.getPixels(pixels, /* array */
                                  top, /* offset */
                                  iWidth, /* scanline */
                                  0, /* x position */
                                  0, /* y position */
                                  iWidth, /* pixels per line */
                                  iHeight, /* number of lines */
                                  directGraphicsClone.TYPE_USHORT_4444_ARGB);
    short bkCol1 = pixels[0];
    short bkCol2 = pixels[1];

// Replace the background colours (taken from the first two pixels) with transparent white.
    for (int i = 2; i < iSize; i++)
    {
      if ( (pixels[i] == bkCol1) || (pixels[i] == bkCol2))
      {
        pixels[i] = 0x00fff;
      }
    }

    // The loop starts at 2, and these two reference pixels are set afterwards, since they are the
    // background colours by definition.
    pixels[0] = 0x00fff;
    pixels[1] = 0x00fff;

    return pixels;
  }

  /**
   * Greedy word wrap: each character in divisors ends a word and stays at the word's end unless it
   * is a space. A word joins the current line with a space if the result fits aMaxWidth; otherwise
   * the line is stored and the word starts the next one. A word wider than aMaxWidth still gets a
   * line of its own, unbroken. The text must wrap to at most 100 lines, the size of the buffer.
   */
  public String[] splitIntoLines(String pString, int aMaxWidth, Font aFont)
  {

    int retIndex = 0;
    String tmp = "";
    String word = "";
    int maxLines = 100;
    String[] lines = new String[maxLines];

    String divisors = " .-\n\t!\\/+&";

    for (int i = 0; i < pString.length(); i++)
    {
      String parsewordchar = pString.substring(i, i + 1);

      if (divisors.indexOf(parsewordchar) > -1)
      {

        if (parsewordchar.compareTo(" ") != 0)    // Ends with word character so add it too!
        {
          word += String.valueOf(parsewordchar);
        }

        // E.g. if "the cat" fits but "the cat sat." does not, the text "the cat sat." gives the
        // lines "the cat" and "sat.".
        if ( (tmp != "") && (aFont.stringWidth(tmp + " " + word) > aMaxWidth))
        {    // Overflows so put on next line

          lines[retIndex] = tmp;
          tmp = word;
          retIndex++;
          word = "";

        }
        else
        if (word.length() > 0)
        {
          tmp += (tmp != "") ? " " : "";
          tmp += word;
          word = "";
        }

      }
      else
      {
        word += parsewordchar;
      }

    }

    // This flushes the last partial word and line, which no separator followed. A last word
    // that does not fit goes on a line of its own, as above.
    if ( (tmp.length() > 0) || (word.length() > 0))
    {
      if ( (word.length() > 0) && (tmp != "") && (aFont.stringWidth(tmp + " " + word) > aMaxWidth))
      {
        lines[retIndex] = tmp;
        tmp = word;
        retIndex++;
      }
      else
      if (word.length() > 0)
      {
        tmp += (tmp != "") ? " " : "";
        tmp += word;
      }
      lines[retIndex] = tmp;
      retIndex++;
    }

    String[] ret = new String[0];

    if (retIndex > 0)
    {
      ret = new String[retIndex];
    }

    if (retIndex > 0)
    {
      for (int i = 0; i < retIndex; i++)
      {
        ret[i] = lines[i];
      }
    }

    return ret;

  }

  /**
   * Reads aValue as 0xAARRGGBB, pads its hex form to eight digits, ignores the top byte and sets
   * the colour from the other three. E.g. 0xff336699 gives r 0x33, g 0x66 and b 0x99. Returns g's
   * colour afterwards, left unchanged if parsing fails.
   */
  public int applyColor(Graphics g, int aValue)
  {
    try
    {
      int r = 0;
      int b = 0;
      int gn = 0;

      String HexValue = Integer.toHexString(aValue);

      if (HexValue.length() < 8)
      {
        for (; HexValue.length() < 8; )
        {
          HexValue = "0" + HexValue;
        }
      }

      b = Integer.parseInt(HexValue.substring(6, 8), 16);
      gn = Integer.parseInt(HexValue.substring(4, 6), 16);
      r = Integer.parseInt(HexValue.substring(2, 4), 16);

      g.setColor(r, gn, b);

    }
    catch (Exception e)
    {
      System.out.println("Error Converting : " + e.toString());
    }
    return g.getColor();
  }

}
