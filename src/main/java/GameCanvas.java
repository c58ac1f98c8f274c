/*
 * Runs the game as a full-screen canvas. The thread started by startThread executes run, which
 * ticks the shared GameSession and repaints on a fixed frame delay. Meanwhile a ResourceLoader
 * thread fills that session and reports progress. Until finishLoad clears loading, paint shows the
 * loading screen and keys are ignored; afterwards painting and keys go to the MenuScreen.
 * gameThread acts as a run token: pause and stopThread clear it, and a loop whose thread no longer
 * matches it returns.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

public class GameCanvas extends FullCanvas implements Runnable {
	/**
	 * Advances once per frameCounter wrap, which is every frameCount+1 ticks (33 by default).
	 */
	public long elapsedSlices;
	private boolean started = false;
	public AthleteStore recordStore;
	public boolean loading = true;
	public boolean needsRepaint = true;
	public boolean unusedF = false;
	public int countdown = -1;
	public int frameCount = 32;
	public int progress = 0;
	public int frameCounter = 0;
	/**
	 * Target milliseconds per loop pass; 100 aims at ten ticks a second.
	 */
	public int frameDelay = 100;
	public int height = 0;
	public int width = 0;
	public int savedMode = DEFAULT_MODE;
	public int mode = DEFAULT_MODE;
	public long tickCount = 0;
	public MAthleteNK midlet;
	public MenuScreen screen;
	public GraphicsUtil resources = new GraphicsUtil();
	public GameSession state = new GameSession();
	public Image titleImage = null;
	public ResourceLoader loaderThread = null;
	/**
	 * Volatile because pause and stopThread clear it from other threads while run compares against
	 * it on each pass.
	 */
	private volatile Thread gameThread = null;
	public volatile boolean paused = false;
	public String unusedA = "";
	public String unusedB = "";
	public String unusedC = "";
	public String unusedD = "";
	public String titleText = "";
	public String subtitleText = "";
	public int unusedE = 0;
	public static int DEFAULT_MODE = 1;
	public long startTime = System.currentTimeMillis();
	/**
	 * Exceptions are swallowed here, so titleImage may stay null and the loading screen draws
	 * without the title image.
	 */
	public GameCanvas(MAthleteNK midlet) {
		try {
			this.midlet = midlet;
			state.screenHeight = getHeight();
			state.screenWidth = getWidth();
			state.isLoaded = true;
			state.isFinished = false;
			state.isPaused = false;
			height = getHeight();
			width = getWidth();
			mode = DEFAULT_MODE;
			titleImage = resources.loadImage("/title.png");
		} catch (Exception e) {
		};
	}

	public GraphicsUtil getResources() {
		return resources;
	}

	public GameSession getState() {
		return state;
	}

	public void createScreen() {
		screen = new MenuScreen(this, state);
	}

	public void onProgress(int percent) {
		if (screen != null)	screen.enterState(screen.currentState, percent);	// update loading
	}

	/**
	 * Called by the loader when it is done; paint and keyPressed then go to the menu screen, and
	 * resumeGame starts a game thread.
	 */
	public void finishLoad() {
		loading = false;
		resumeGame();
	}
	public void dispatch(int menuItem, int animationTime) {
		if (screen != null) screen.enterState(menuItem, animationTime);
	}

	public boolean needsRepaint() {
		return needsRepaint;
	}

	public void setNeedsRepaint(boolean value) {
		needsRepaint = value;
	}

	public void startLoader() {
		loading = true;
		loaderThread = new ResourceLoader(this);
		new Thread(loaderThread).start();
	}

	synchronized void startThread() {
		gameThread = new Thread(this);
		gameThread.start();
	}

	public void run() {
		Thread thread = Thread.currentThread();
		paused = false;
		// Only the first run starts the loader; later runs find loaderThread already set.
		if (loading && loaderThread == null)
			startLoader();				

		while (thread == gameThread) {
			long now = System.currentTimeMillis();
			if (!isPaused()) {
				if (isShown()) { // if game is visible
					tick(); 
					if (needsRepaint) {
						Thread.yield();
						if (isShown()) { // may have been hidden meanwhile
							repaint(0,0,getWidth(),getHeight());
							serviceRepaints();
							Thread.yield();
							// After loading, and outside state 400, the title image is dropped,
							// since only the loading screen draws it.
							if (screen !=null && !loading && titleImage!=null
									&& screen.currentState != 400) {
								System.out.println("clear offscreen");
								titleImage = null;
								MAthleteNK.collectGarbage();
							}
							
						} else pause();
						needsRepaint = false;
					}
					if (thread != gameThread) return; // leave if no longer active
					long delta = (System.currentTimeMillis() - now);
					// With frameDelay 100, a 30 ms pass waits 70 ms. A 250 ms pass gives slices 2,
					// so one extra tick runs to catch up. A pass of exactly 100 ms does neither.
					if (delta < frameDelay) {
						synchronized (this) {
							sleep(frameDelay - delta);
						}
					} else if (delta > frameDelay) { // behind schedule, catch up on missed ticks
						Thread.yield();
						int slices = ((int) (delta - (delta % frameDelay)))
								/ frameDelay;
						for (int catchup = 1; catchup < slices; catchup++) {
							if (thread != gameThread)
								return; // leave if no longer active
							tick();
							if (isShown()) Thread.yield();
						}
					}
				} else { // if game is not being displayed
					// Pausing here clears gameThread, so the loop ends on its next check.
					Thread.yield();
					if (!isPaused() && !isShown()) {
						pause();
					}
				}
			}
		}
	}

	public long getTicks() {
		return tickCount;
	}

	public void resetTicks() {
		tickCount = 0;
	}

	public int getAction(int keyCode) {
		try {
			return getGameAction(keyCode);
		} catch (Exception e) {}
		return Canvas.FIRE;
	}

	protected synchronized void stopThread() {    // called by MAthleteNK on destroy
		gameThread = null; 
	}	
	
	
	public void resume() {
		paused = false;
		startThread();
	}

	/**
	 * In state 413 that state is kept in pendingState and 418 is entered, where tick does nothing;
	 * clearing gameThread then ends run.
	 */
	public void pause() {
		if (screen != null && screen.currentState == 413) {
			screen.pendingState = 413; 
			screen.enterState(418, 0);
		}
		synchronized (this) {
			paused = true;
		}
		if (state!=null) state.stopSound();
		gameThread = null;
	}

	/**
	 * Waits on this canvas's monitor and times out after milliSecs; an interrupt just ends the
	 * wait early.
	 */
	public void sleep(long milliSecs) {
		try {
			synchronized (this) {
				wait(milliSecs);
			}
		} catch (InterruptedException e) {}
	}

	/**
	 * saveSettings runs first, then saveData is stored as record 1; record store errors are
	 * ignored.
	 */
	public void saveData() {
		try { state.saveSettings();
			recordStore.saveRecord(true,1,state.saveData);
		} catch (RecordStoreException e) {};
	}

	public void tick() {
		if (screen != null && (paused || screen.currentState==418)) return;
		tickCount++;
		if (frameCounter < frameCount) { frameCounter++; }
		else {
			elapsedSlices++;
			frameCounter = 0;
		}
		boolean newMove = needsRepaint;
		if (!loading && screen!=null) {
			screen.onResize();
			if (screen.currentState == 413) {
				state.tick();
				if (state.attemptOver) {
					state.attemptCount++;
					dispatch(416, 0);
				}
				setNeedsRepaint(true);
			} else if (screen.currentState == 414) {
				// -1 means no countdown is active. When it reaches -1, the data is saved, and the
				// game moves to the next attempt or, after the last one, to 406 or 407 depending on
				// isBest.
				if (countdown > -1) {
					countdown--;
					if (countdown==-1) { 
						saveData();
						// attemptCount was raised when the attempt ended, so with attemptLimit 3
						// the third countdown ends in 406 or 407 instead of 415.
						if (state.attemptCount < state.attemptLimit) { 
							state.resetLevel();
							screen.enterState(415, 100); 
						} else { 
							if (state.isBest) 
								 screen.enterState(406, 100);
							else screen.enterState(407, 100);
						}
					}
				}
				setNeedsRepaint(true);
			} else {
				// Other states request a repaint only on every fourth tick.
				if ((frameCounter%4)==0) setNeedsRepaint(true); 
			}
		}
	}

	public void setProgress(int value) {
		progress = value;
		needsRepaint = true;
		repaint(0, 0, width, height);
		serviceRepaints();
	}

	public void incrementProgress() {
		progress++;
		needsRepaint = true;
		repaint(0, 0, width, height);
		serviceRepaints();
	}
	/**
	 * Exceptions while painting are dropped, leaving that frame unfinished.
	 */
	public void paint(Graphics g){
		try { 
			if (loading) {
				drawState(g);
			} else {
				if (screen != null) screen.paint(g);
			}
		} catch (Exception e) { };
	}
	public void drawState(Graphics g) { 
		if (state==null) return;
		state.paintLoading(g, resources, progress, titleImage);
	}	
	
	public void exit() {
		try {
			midlet.exit();
		} catch (Exception e) {};
	}

	public void keyPressed(int keyCode) {
		if (loading) return;
		if (!isShown()) return; if (isPaused()) resumeGame();
		switch (keyCode) {
		// Only in DEFAULT_MODE: raw code -7 becomes key 10, and -6 becomes 9, or 10 in state 413
		// when isChinese is set. Other codes pass through unchanged.
		case -7:
			if (mode == DEFAULT_MODE)
				screen.handleKey(10);
			break;
		default:
			if (mode == DEFAULT_MODE) {
				if (keyCode == -6) {
					if (state.isChinese && screen.currentState==413)	{
						screen.handleKey(10);
					} else screen.handleKey(9);
				} else {
					screen.handleKey(keyCode);
				}
			}
		}
	}

	public void onHide() {
		pause();
	}

	public synchronized boolean isPaused() {
		return paused;
	}

	/**
	 * startThread replaces gameThread, so a loop that is still running sees it is no longer
	 * current and returns.
	 */
	public void resumeGame() {
		synchronized (this) {
			paused = false;
		}
		if (state!=null) state.muteSound();
		resume();
	}
}
