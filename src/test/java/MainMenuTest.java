/*
 * Walks the main menu's first four entries, returning from each with the right soft key, then
 * checks Exit and that only the selected row is drawn in yellow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 2: the main menu opens each of its screens, and Exit ends the MIDlet. */
public class MainMenuTest {

	@Test
	public void eachEntryOpensItsScreenAndBackReturns() throws Exception {
		GameDriver d = GameDriver.start();
		int[] screens = {MenuScreen.STATE_COMPETITIONS, MenuScreen.STATE_RECORDS, MenuScreen.STATE_SETTINGS,
				MenuScreen.STATE_HELP};
		for (int i = 0; i < screens.length; i++) {
			// Coming back by SOFT_RIGHT leaves the selection at 0, so i DOWN presses reach entry
			// i.
			for (int n = 0; n < i; n++) d.press(GameDriver.DOWN);
			assertEquals(i, d.menu.selectedIndex);
			d.press(GameDriver.FIRE);
			assertEquals(screens[i], d.state());
			d.press(GameDriver.SOFT_RIGHT);
			assertEquals(MenuScreen.STATE_MAIN_MENU, d.state());
		}
		// UP from the first entry wraps round to the last one, Exit.
		d.press(GameDriver.UP, GameDriver.FIRE);
		assertTrue(d.destroyed());
	}

	@Test
	public void selectedRowIsDrawnApart() throws Exception {
		GameDriver d = GameDriver.start();
		// Rows begin at contentTop and are rowHeight tall, so the yellow of the selection is
		// counted one row band at a time, before and after DOWN.
		int top = d.menu.renderer.contentTop, row = d.menu.rowHeight;
		int[] screen = d.render();
		assertTrue(d.count(screen, 0xffff00, top, top + row) > 0);
		assertEquals(0, d.count(screen, 0xffff00, top + row, top + 5 * row));
		d.press(GameDriver.DOWN);
		screen = d.render();
		assertEquals(0, d.count(screen, 0xffff00, top, top + row));
		assertTrue(d.count(screen, 0xffff00, top + row, top + 2 * row) > 0);
	}
}
