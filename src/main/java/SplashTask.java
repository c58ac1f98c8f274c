import java.util.TimerTask;

class SplashTask extends TimerTask {

	private final SplashScreen splash;

	SplashTask(SplashScreen splash) {
		this.splash = splash;
	}

	/**
	 * This loops until loadAnimFrame reaches 30 or a key skips the intro, pacing repaints about
	 * 100 ms apart, then holds the last frame for 3 seconds. A skipped splash is no longer painted,
	 * so its frame would never advance.
	 */
	public void run() {
		splash.animating = true;
		while (splash.state.loadAnimFrame < 30 && !splash.skipped) {
			long t = System.currentTimeMillis();
			splash.repaint(0, 0, splash.getWidth(), splash.getHeight());
			splash.serviceRepaints();
			long ct = (System.currentTimeMillis() - t);
			// A repaint that took more than 100 ms leads straight into the next one, with no
			// sleep.
			if (ct > 100) {
				ct = 100;
				continue;
			}
			splash.gameCanvas.sleep(100-ct);
		}
		splash.repaint(0, 0, splash.getWidth(), splash.getHeight());
		splash.serviceRepaints();
		splash.gameCanvas.sleep(3000);
		// If a key press already started the game, it is not started again.
		if (!splash.skipped) {
			splash.midlet.introDone = true;
			splash.midlet.showScreen(splash.gameCanvas);
			splash.gameCanvas.startThread();
		}
	}
}
