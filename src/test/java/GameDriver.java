import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator without a window and plays it as a player does: key
 * codes into GameCanvas.keyPressed and ticks of the game loop, stepped here. The game's own loop
 * thread is stopped after every step, so nothing moves unless a test moves it.
 */
final class GameDriver {

	// MicroEmulator's key codes for the joystick and the soft keys.
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

	private static boolean booted;

	final MAthleteNK midlet;
	final GameCanvas canvas;
	final GameSession session;
	MenuScreen menu;

	private GameDriver(MAthleteNK midlet) {
		this.midlet = midlet;
		this.canvas = midlet.game;
		this.session = midlet.game.state;
	}

	/** Boots the emulator once for the whole test run; the first start comes from it. */
	private static void boot() {
		if (!booted) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MAthleteNK"});
			booted = true;
		}
	}

	/** A fresh start with an empty record store, the splash animation skipped by a key. */
	static GameDriver start() throws Exception {
		return start(true, true);
	}

	static synchronized GameDriver start(boolean skipSplash, boolean freshStore) throws Exception {
		MAthleteNK midlet;
		if (!booted) {
			boot();
			midlet = (MAthleteNK) MIDletBridge.getCurrentMIDlet();
		} else {
			if (freshStore) deleteStore();
			// A new start, as the emulator makes one: a context, the MIDlet, then startApp.
			MIDletBridge.setThreadMIDletContext(new MIDletContext());
			midlet = new MAthleteNK();
			MIDletBridge.getMIDletAccess(midlet).startApp();
		}
		GameDriver d = new GameDriver(midlet);
		if (skipSplash) {
			// a key once the intro animation runs, as a player presses it
			while (!midlet.splash.animating) Thread.sleep(5);
			midlet.splash.keyPressed(FIRE);
		}
		d.awaitLoaded();
		return d;
	}

	static void deleteStore() throws Exception {
		try {
			RecordStore.deleteRecordStore("MobileAthlete");
		} catch (RecordStoreNotFoundException e) {
		}
	}

	private void awaitLoaded() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (canvas.loaderThread == null || !canvas.loaderThread.done) {
			if (System.currentTimeMillis() > end) fail("loading did not finish");
			Thread.sleep(10);
		}
		stopLoop();
		menu = canvas.screen;
	}

	/** Stops the game's own loop thread, which finishLoad and every resume start anew. */
	void stopLoop() throws Exception {
		Field f = GameCanvas.class.getDeclaredField("gameThread");
		f.setAccessible(true);
		Thread t = (Thread) f.get(canvas);
		canvas.stopThread();
		if (t != null && t != Thread.currentThread()) {
			synchronized (canvas) {
				canvas.notifyAll();
			}
			t.join(5000);
		}
	}

	void press(int... keys) throws Exception {
		for (int k : keys) {
			canvas.keyPressed(k);
			stopLoop();
		}
	}

	int state() {
		return menu.currentState;
	}

	void tick(int n) {
		for (int i = 0; i < n; i++) canvas.tick();
	}

	interface Condition {
		boolean holds();
	}

	/** Ticks until the condition holds, at most max ticks; returns the ticks taken. */
	int tickUntil(Condition c, int max) {
		for (int i = 0; i < max; i++) {
			if (c.holds()) return i;
			canvas.tick();
		}
		assertTrue("condition not reached in " + max + " ticks", c.holds());
		return max;
	}

	int tickUntilState(final int state, int max) {
		return tickUntil(() -> menu.currentState == state, max);
	}

	/** From the main menu: Play, the first competition, then event level of it up to its start. */
	void enterEvent(int level) throws Exception {
		press(FIRE, FIRE);
		if (level > 1) {
			session.levelIndex = level - 1;
			session.nextLevel();
		}
		press(FIRE, FIRE);
		if (state() == MenuScreen.STATE_INSTRUCTIONS) press(FIRE);
		press(FIRE);
		assertTrue(state() == MenuScreen.STATE_EVENT && session.levelIndex == level);
	}

	/** Runs the sprint to its result, alternating left and right with the given ticks between. */
	void sprint(int ticksBetweenSteps) throws Exception {
		tickUntil(() -> session.phase == 2, 40);
		for (int i = 0; i < 300 && state() == MenuScreen.STATE_EVENT; i++) {
			press(i % 2 == 0 ? LEFT : RIGHT);
			tick(ticksBetweenSteps);
		}
		tickUntilState(MenuScreen.STATE_ATTEMPT_RESULT, 50);
	}

	/**
	 * One attempt of a throw or jump: fire once the condition holds (the spin or run-up), then
	 * fire again when the angle gauge reaches the given value.
	 */
	void launch(Condition when, final int gauge) throws Exception {
		tickUntil(when, 400);
		press(FIRE);
		tickUntil(() -> session.frameCounter == gauge, 100);
		press(FIRE);
	}

	byte[] savedRecord() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("MobileAthlete", false);
		try {
			return rs.getRecord(1);
		} finally {
			rs.closeRecordStore();
		}
	}

	/** Paints the current screen, as the game loop does, and returns its pixels. */
	int[] render() {
		int w = canvas.getWidth(), h = canvas.getHeight();
		Image img = Image.createImage(w, h);
		canvas.setNeedsRepaint(true);
		canvas.paint(img.getGraphics());
		int[] argb = new int[w * h];
		img.getRGB(argb, 0, w, 0, 0, w, h);
		return argb;
	}

	/** How many pixels of the colour lie in rows y0 to y1 of the screen. */
	int count(int[] argb, int rgb, int y0, int y1) {
		int w = canvas.getWidth(), n = 0;
		for (int i = y0 * w; i < y1 * w && i < argb.length; i++) if ((argb[i] & 0xffffff) == rgb) n++;
		return n;
	}

	boolean destroyed() {
		return MIDletBridge.getMIDletContext(midlet) == null;
	}
}
