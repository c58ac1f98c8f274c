/*
 * Stand-in for the phone's Nokia API (com.nokia.mid.ui), which no registry serves: only the
 * members that the game calls, drawn through the MIDP Graphics that it wraps.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.device.DisplayGraphics;

public class DirectGraphics {

	private static final int FLIP_HORIZONTAL = 8192;
	public static final int TYPE_USHORT_4444_ARGB = 4444;

	private final Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/**
	 * Draws width x height pixels of 4444 ARGB, row r starting at offset + r * scanlength. With
	 * transparency, a pixel's alpha is kept, so alpha 0 leaves the target as it was; without it
	 * every pixel is opaque. Manipulation 0 draws as stored and FLIP_HORIZONTAL mirrors the rows.
	 * The pixels go through an image, so whatever lies outside the target or the clip is cut off.
	 */
	public void drawPixels(short[] pixels, boolean transparency, int offset, int scanlength,
			int x, int y, int width, int height, int manipulation, int format) {
		if (width <= 0 || height <= 0) return;
		boolean flip = (manipulation & FLIP_HORIZONTAL) != 0;
		int[] argb = new int[width * height];
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int p = pixels[offset + row * scanlength + col] & 0xffff;
				int a = transparency ? (p >> 12) & 0xf : 0xf;
				int c = (a * 17) << 24 | (((p >> 8) & 0xf) * 17) << 16
						| (((p >> 4) & 0xf) * 17) << 8 | (p & 0xf) * 17;
				argb[row * width + (flip ? width - 1 - col : col)] = c;
			}
		}
		g.drawImage(Image.createRGBImage(argb, width, height, true), x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Reads back, as 4444 ARGB, what the wrapped Graphics has drawn on its image.
	 */
	public void getPixels(short[] pixels, int offset, int scanlength, int x, int y, int width,
			int height, int format) {
		Image target = ((DisplayGraphics) g).getImage();
		int[] argb = new int[width * height];
		target.getRGB(argb, 0, width, x + g.getTranslateX(), y + g.getTranslateY(), width, height);
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int c = argb[row * width + col];
				pixels[offset + row * scanlength + col] = (short) (((c >>> 28) << 12)
						| (((c >> 20) & 0xf) << 8) | (((c >> 12) & 0xf) << 4) | ((c >> 4) & 0xf));
			}
		}
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor) {
		int old = g.getColor();
		g.setColor(argbColor & 0xffffff);
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
		g.setColor(old);
	}

	/**
	 * Fills the polygon as a fan of triangles from its first point, which covers a convex one.
	 */
	public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints,
			int argbColor) {
		for (int i = 2; i < nPoints; i++) {
			fillTriangle(xPoints[xOffset], yPoints[yOffset], xPoints[xOffset + i - 1],
					yPoints[yOffset + i - 1], xPoints[xOffset + i], yPoints[yOffset + i], argbColor);
		}
	}
}
