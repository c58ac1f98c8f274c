/*
 * Draws frames of a sprite strip through DirectGraphics, with pixels passed as 4444 ARGB shorts.
 * setup copies the image's pixels and takes the frame count along the width when the image is
 * wider than one frame, otherwise along the height. drawAt and drawAtFrame set position and frame
 * before drawing, and drawAtFrame also applies a transform.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet {
	int x = 0;
	int y = 0;
	int frame = 0;
	int frameCount = 0;
	int frameWidth = 0;
	int frameHeight = 0;
	boolean vertical = false;
	Image sheetImage = null;
	short[] pixels = new short[0];
	public SpriteSheet() {}
	public void setup(Image img, int w, int h) {
		pixels = GraphicsUtil.getPixelData(img);
		frameWidth = w;
		frameHeight = h;		
		// A sheet exactly one frame wide is treated as vertical, so a 21x96 image with 21x32
		// frames gives 3 frames.
		if (img.getWidth() > w) { // horizontal
			vertical = false;
			frameCount = img.getWidth() / w;
		} else { // vertical
			vertical = true;
			frameCount = img.getHeight() / h;			
		}
	}
	public void load(GraphicsUtil resources, String fname, int w, int h) {
		sheetImage = resources.loadImage(fname);
		if (sheetImage!=null) setup(sheetImage, w, h);
		sheetImage = null;
	}
	public void draw(Graphics g) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);  
		if (vertical) {
			// Vertical frames are stacked, so frame n starts n*frameWidth*frameHeight shorts in;
			// frame 2 of 21x32 frames starts at 1344.
			dg.drawPixels(pixels, true, frame*frameWidth*frameHeight, frameWidth, x,y, frameWidth,frameHeight, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
		} else {
			// Horizontal frames sit side by side, starting n*frameWidth into each row of
			// frameWidth*frameCount pixels.
			dg.drawPixels(pixels, true, frame*frameWidth, frameWidth*getFrameCount(), x,y, frameWidth,frameHeight, 0, DirectGraphics.TYPE_USHORT_4444_ARGB);
		}
	}
	public void drawFrame(Graphics g, int transform) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);  
		if (vertical) {
			dg.drawPixels(pixels, true, frame*frameWidth*frameHeight, frameWidth, x,y, frameWidth,frameHeight, transform, DirectGraphics.TYPE_USHORT_4444_ARGB);
		} else {
			dg.drawPixels(pixels, true, frame*frameWidth, frameWidth*getFrameCount(), x,y, frameWidth,frameHeight, transform, DirectGraphics.TYPE_USHORT_4444_ARGB);
		}
	}
	public void drawAt(Graphics g, int ax, int ay, int aframe) {
		frame = aframe;
		x = ax;
		y = ay;
		draw(g);
	}
	public void drawAtFrame(Graphics g, int ax, int ay, int aframe, int transform) {
		frame = aframe;
		x = ax;
		y = ay;
		drawFrame(g, transform);
	}
	public int getFrameCount() { return frameCount; }
	public int getFrameWidth() { return frameWidth; }
	public int getFrameHeight() {return frameHeight; }
}
