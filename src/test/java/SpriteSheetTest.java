/*
 * Checks that SpriteSheet splits a generated image into frames, across or down, and draws the
 * right one. sheet builds the image, setup gives the frame size, and pixelAfterDrawing draws one
 * frame at (5, 5) on a black 40x40 image and reads one pixel back relative to that corner. A game
 * start runs before each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** SpriteSheet's frame layout, side by side or stacked, drawn through the game's pixels. */
public class SpriteSheetTest {

	private static final int KEY = 0xffff00ff;
	private static final int[] FRAME = {0xffff0000, 0xff00ff00, 0xff0000ff, 0xffffff00};

	@Before
	public void setUp() throws Exception {
		GameDriver.start();
	}

	/** A sheet of frames w x h, each one colour, side by side or stacked; two key pixels first. */
	private Image sheet(int frames, int w, int h, boolean stacked) {
		// Sheet size follows from the frame count: four 21x21 frames side by side give 84x21, and
		// three 14x21 frames stacked give 14x63.
		int sw = stacked ? w : w * frames, sh = stacked ? h * frames : h;
		int[] argb = new int[sw * sh];
		for (int y = 0; y < sh; y++)
			for (int x = 0; x < sw; x++) argb[y * sw + x] = FRAME[stacked ? y / h : x / w];
		// The first two pixels of frame 0 take the key colour, so drawing frame 0 leaves (0, 0)
		// black while (2, 0) keeps the frame's colour.
		argb[0] = KEY;
		argb[1] = KEY;
		return Image.createRGBImage(argb, sw, sh, true);
	}

	private int pixelAfterDrawing(SpriteSheet s, int frame, int px, int py) {
		Image target = Image.createImage(40, 40);
		Graphics g = target.getGraphics();
		// The black fill lets the test tell see-through key pixels from drawn ones.
		g.setColor(0x000000);
		g.fillRect(0, 0, 40, 40);
		s.drawAt(g, 5, 5, frame);
		int[] argb = new int[1];
		target.getRGB(argb, 0, 1, 5 + px, 5 + py, 1, 1);
		return argb[0];
	}

	@Test
	public void sideBySideFrames() {
		SpriteSheet s = new SpriteSheet();
		s.setup(sheet(4, 21, 21, false), 21, 21);
		assertFalse(s.vertical);
		assertEquals(4, s.getFrameCount());
		assertEquals(FRAME[2], pixelAfterDrawing(s, 2, 10, 10));
		assertEquals(FRAME[3], pixelAfterDrawing(s, 3, 20, 20));
		// the key colour is see-through
		assertEquals(0xff000000, pixelAfterDrawing(s, 0, 0, 0));
		assertEquals(FRAME[0], pixelAfterDrawing(s, 0, 2, 0));
	}

	@Test
	public void stackedFrames() {
		SpriteSheet s = new SpriteSheet();
		s.setup(sheet(3, 14, 21, true), 14, 21);
		assertTrue(s.vertical);
		assertEquals(3, s.getFrameCount());
		assertEquals(FRAME[1], pixelAfterDrawing(s, 1, 7, 0));
		assertEquals(FRAME[2], pixelAfterDrawing(s, 2, 13, 20));
	}
}
