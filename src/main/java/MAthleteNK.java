/*
 * Acts as the MIDlet entry point: it builds the game canvas and splash screen once, shows the
 * splash when started, and forwards pause and destroy to the canvas. showScreen and collectGarbage
 * are helpers shared with the other classes, and their exceptions are ignored.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class MAthleteNK extends MIDlet{

	public MAthleteNK() {
		try {
			emulatorProp = getAppProperty("MM-Emulator");
		} catch (Exception e) {};
		game = new GameCanvas(this);
		splash = new SplashScreen(this, game);
	}
	public static void collectGarbage() {
		try { Runtime.getRuntime().gc(); } catch (Exception e) {;}
	}
	protected void pauseApp() {
		game.pause();
	}
	protected void destroyApp(boolean unconditional) {
		game.stopThread();
	}
	/**
	 * The game thread is stopped before the platform is told the MIDlet is destroyed.
	 */
	void exit() {
		destroyApp(false);
		notifyDestroyed();
	}
	protected void startApp() throws MIDletStateChangeException {
		Display.getDisplay(this).setCurrent(splash);
	}
	public void showScreen(Displayable d) { 
		try { Display.getDisplay(this).setCurrent(d); } catch (Exception e) {};
	}

	public boolean introDone = false;
	public String emulatorProp = "";
	public Image titleImage;
	public Image logoImage;
	public int screenIndex = -1;
	
	public GameCanvas game;
	public SplashScreen splash;

}
