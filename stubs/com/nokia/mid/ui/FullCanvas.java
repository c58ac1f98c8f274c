/*
 * Stand-in for the phone's Nokia API (com.nokia.mid.ui), which no registry serves: a Canvas
 * that takes the whole screen, as the phone's FullCanvas does.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
