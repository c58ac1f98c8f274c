import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 1: the start, from the splash through loading to the title or the main menu. */
public class StartTest {

	@Test
	public void keyOnSplashLoadsCreatesSaveAndOpensMainMenu() throws Exception {
		GameDriver d = GameDriver.start(true, true);
		assertEquals(100, d.canvas.progress);
		assertEquals(MenuScreen.STATE_MAIN_MENU, d.state());
		byte[] saved = d.savedRecord();
		assertEquals(105, saved.length);
		// defaults: three competitions open, name AAA, sound on, volume 5, instructions on
		assertArrayEquals(new byte[] {0, 3, 'A', 'A', 'A', 1, 5, 1, 100}, java.util.Arrays.copyOf(saved, 9));
		// top sprint record 9.78s at byte 15
		assertEquals(978, saved[15] * 256 + saved[16]);
		// the splash's timer task ends once the intro is skipped
		long end = System.currentTimeMillis() + 6000;
		while (splashTaskRunning() && System.currentTimeMillis() < end) Thread.sleep(50);
		assertFalse(splashTaskRunning());
	}

	private static boolean splashTaskRunning() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack) if (e.getClassName().equals("SplashTask")) return true;
		return false;
	}

	@Test
	public void splashThatRunsItsCourseLeadsToTitleThenMainMenu() throws Exception {
		GameDriver d = GameDriver.start(false, true);
		assertEquals(MenuScreen.STATE_TITLE, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_MAIN_MENU, d.state());
	}
}
