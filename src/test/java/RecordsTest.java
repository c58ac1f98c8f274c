import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 6 and 7: entering a new record, and browsing the high-score pages. */
public class RecordsTest {

	@Test
	public void newRecordIsNamedStoredInItsRankAndShown() throws Exception {
		GameDriver d = GameDriver.start();
		d.enterEvent(1);
		d.sprint(1);
		assertEquals(10000, d.session.distance);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_NEW_RECORD, d.state());
		// 10.00s beats 10.20s and 10.70s but not 9.78s: second place
		assertEquals(1, d.session.selectedSlot);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_NAME_ENTRY, d.state());
		// A down to B; next letter A up to space, up to Z; last letter A down, down to C
		d.press(GameDriver.DOWN, GameDriver.RIGHT, GameDriver.UP, GameDriver.UP, GameDriver.RIGHT,
				GameDriver.DOWN, GameDriver.DOWN);
		// the cursor wraps both ways over the three letters
		d.press(GameDriver.RIGHT);
		assertEquals(0, d.menu.selectedIndex);
		d.press(GameDriver.LEFT);
		assertEquals(2, d.menu.selectedIndex);
		d.press(GameDriver.FIRE);
		d.tickUntilState(MenuScreen.STATE_EVENT_PASSED, 20);

		assertEquals("BZC", d.session.scoreNames[1]);
		assertEquals("BBB", d.session.scoreNames[2]);
		byte[] saved = d.savedRecord();
		assertEquals("AAABZCBBB", new String(saved, 17, 3) + new String(saved, 22, 3) + new String(saved, 27, 3));
		assertEquals(1000, saved[20] * 256 + saved[21]);

		// give up by the in-game menu, then open the high scores
		d.press(GameDriver.SOFT_RIGHT, GameDriver.UP, GameDriver.UP, GameDriver.FIRE, GameDriver.FIRE);
		d.press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_RECORDS, d.state());
		assertEquals("BZC", d.session.getCellText(d.menu.selectedIndex + 1, 2, true));
		assertEquals("10.00s", d.session.getCellText(d.menu.selectedIndex + 1, 2, false));
	}

	@Test
	public void leftAndRightBrowseTheSixEventsEachWithThreeRows() throws Exception {
		GameDriver d = GameDriver.start();
		d.press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_RECORDS, d.state());
		String[] names = {"100m Sprint", "Hammer", "Javelin", "110m Hurdles", "Long Jump", "Discus"};
		String[] top = {"9.78s", "86.74m", "98.48m", "12.91s", "8.95m", "74.08m"};
		for (int i = 0; i < 6; i++) {
			assertEquals(i, d.menu.selectedIndex);
			assertEquals(names[i], d.session.levelInfo[d.menu.selectedIndex][0]);
			// the page draws its rows: the top score in yellow
			assertTrue(d.count(d.render(), 0xffff00, d.menu.renderer.contentTop, d.canvas.getHeight()) > 0);
			assertEquals(top[i], d.session.getCellText(i + 1, 1, false));
			assertEquals("CCC", d.session.getCellText(i + 1, 3, true));
			d.press(GameDriver.RIGHT);
		}
		assertEquals(0, d.menu.selectedIndex);
		d.press(GameDriver.LEFT);
		assertEquals(5, d.menu.selectedIndex);
	}
}
