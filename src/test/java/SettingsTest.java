import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Job 8: sound, volume and instructions, saved by fire and read back by a new start. */
public class SettingsTest {

	@Test
	public void settingsAreKeptInRangeSavedAndReadBack() throws Exception {
		GameDriver d = GameDriver.start();
		d.press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_SETTINGS, d.state());
		d.press(GameDriver.DOWN);
		assertEquals(5, d.session.volume);
		for (int i = 0; i < 8; i++) d.press(GameDriver.RIGHT);
		assertEquals(10, d.session.volume);
		for (int i = 0; i < 12; i++) d.press(GameDriver.LEFT);
		assertEquals(1, d.session.volume);
		d.press(GameDriver.RIGHT, GameDriver.RIGHT);
		d.press(GameDriver.DOWN, GameDriver.LEFT);
		assertFalse(d.session.instructionsOn);
		d.press(GameDriver.DOWN, GameDriver.RIGHT);
		assertFalse(d.session.soundOn);
		// with the sound off, the volume row is passed over both ways
		d.press(GameDriver.DOWN);
		assertEquals(2, d.menu.selectedIndex);
		d.press(GameDriver.UP);
		assertEquals(0, d.menu.selectedIndex);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_MAIN_MENU, d.state());

		GameDriver again = GameDriver.start(true, false);
		assertFalse(again.session.soundOn);
		assertEquals(3, again.session.volume);
		assertFalse(again.session.instructionsOn);
	}
}
