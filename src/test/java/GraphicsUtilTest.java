/*
 * Checks GraphicsUtil, taken from a started game's resources together with the bold font
 * GameSession holds: greedy line wrapping, the layoutText modes, drawing a key icon, setting
 * colours, and packing sprite pixels. Every expected line break is measured with the font's own
 * stringWidth, so the cases hold at whatever size the emulator's font has.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** GraphicsUtil's text layout, colours and sprite pixel extraction. */
public class GraphicsUtilTest {

	private GraphicsUtil gu;
	private Font f;

	@Before
	public void setUp() throws Exception {
		gu = GameDriver.start().canvas.getResources();
		f = GameSession.fontBold;
	}

	@Test
	public void splitIntoLinesPacksWordsGreedily() {
		// The width fits "Hello world" exactly, so "again." moves to a second line.
		assertArrayEquals(new String[] {"Hello world", "again."},
				gu.splitIntoLines("Hello world again.", f.stringWidth("Hello world"), f));
		// separators other than space stay with their word
		assertArrayEquals(new String[] {"well-", "known."},
				gu.splitIntoLines("well-known.", f.stringWidth("well-"), f));
		// a word wider than the line still gets a line of its own
		assertArrayEquals(new String[] {"a", "enormousword", "b."},
				gu.splitIntoLines("a enormousword b.", f.stringWidth("a b"), f));
		// Empty text gives no lines at all, not one empty line.
		assertEquals(0, gu.splitIntoLines("", 100, f).length);
		// the last word, with no separator after it, is wrapped too
		assertArrayEquals(new String[] {"Hello world", "again"},
				gu.splitIntoLines("Hello world again", f.stringWidth("Hello world"), f));
	}

	@Test
	public void keyIconDrawsTheGlyphOfALabelBuiltAtRunTime() {
		Image img = Image.createImage(12, 12);
		// The label is cut from a longer string at run time, so the icon has to find its glyph by
		// the label's content rather than by a literal.
		gu.drawKeyIcon(img.getGraphics(), "#T".substring(1), 2, 2, 0xff0000);
		int[] px = new int[1];
		// the T's stem, inside the frame
		img.getRGB(px, 0, 1, 5, 8, 1, 1);
		// getRGB returns an alpha byte, so only the colour bits are compared.
		assertEquals(0xff0000, px[0] & 0xffffff);
	}

	@Test
	public void layoutTextModes() {
		String text = "one two three.";
		// The width fits "one two" only, so this text needs two lines.
		int w = f.stringWidth("one two");
		// SINGLE and WRAP keep the whole text as one entry, FIRST_LINE and FIXED keep only the
		// first wrapped line, and PAGED keeps every line, adding one line height of 12 as
		// extraHeight.
		assertArrayEquals(new String[] {text}, gu.layoutText(f, text, w, 12, 0, GraphicsUtil.MODE_SINGLE).names);
		assertArrayEquals(new String[] {"one two"}, gu.layoutText(f, text, w, 12, 0, GraphicsUtil.MODE_FIRST_LINE).names);
		assertArrayEquals(new String[] {text}, gu.layoutText(f, text, w, 12, 0, GraphicsUtil.MODE_WRAP).names);
		assertArrayEquals(new String[] {"one two"}, gu.layoutText(f, text, w, 12, 0, GraphicsUtil.MODE_FIXED).names);
		DataTable paged = gu.layoutText(f, text, w, 12, 0, GraphicsUtil.MODE_PAGED);
		assertArrayEquals(new String[] {"one two", "three."}, paged.names);
		assertEquals(12, paged.extraHeight);
		// Mode 9 matches no mode, so no lines come back.
		assertEquals(0, gu.layoutText(f, text, w, 12, 0, 9).names.length);
		String cut = gu.layoutText(f, text, w, 12, 0, GraphicsUtil.MODE_TRUNCATE).names[0];
		assertTrue(cut.length() < text.length() && text.startsWith(cut));
		assertTrue(f.stringWidth(cut) <= w);
		// Truncating empty text still gives one line, and that line is empty.
		assertArrayEquals(new String[] {""}, gu.layoutText(f, "", w, 12, 0, GraphicsUtil.MODE_TRUNCATE).names);
	}

	@Test
	public void applyColorIgnoresAlpha() {
		Graphics g = Image.createImage(4, 4).getGraphics();
		// applyColor returns the 24 colour bits it set, so any alpha byte is dropped.
		assertEquals(0xff8000, gu.applyColor(g, 0xffff8000));
		assertEquals(0x345678, gu.applyColor(g, 0x12345678));
		assertEquals(0x0000ff, gu.applyColor(g, 0xff));
	}

	@Test
	public void pixelDataKeysOutTheFirstTwoPixelsColours() {
		int red = 0xffff0000, blue = 0xff0000ff, green = 0xff00ff00, white = 0xffffffff, clear = 0;
		// Each pixel packs into a short with four bits each for alpha, red, green and blue: green
		// becomes 0xf0f0 and white 0xffff, while every pixel with the colour of either of the
		// first two pixels becomes 0x0fff, with zero alpha.
		Image img = Image.createRGBImage(new int[] {red, blue, red, green, blue, white, red, clear}, 4, 2, true);
		assertArrayEquals(new short[] {0x0fff, 0x0fff, 0x0fff, (short) 0xf0f0, 0x0fff, (short) 0xffff, 0x0fff,
				(short) 0xf26a}, GraphicsUtil.getPixelData(img));
		// a transparent first pixel keys out every transparent pixel
		img = Image.createRGBImage(new int[] {clear, red, clear, green}, 4, 1, true);
		// Here the second pixel's colour, red, is keyed out as well.
		assertArrayEquals(new short[] {0x0fff, 0x0fff, 0x0fff, (short) 0xf0f0}, GraphicsUtil.getPixelData(img));
	}
}
