/*
 * Checks that the main menu's fourth entry opens the help screen and back, and that choosing from
 * the language list writes the choice into byte 8 of the saved record.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: the instructions screen, and the language list choosing a language that is saved. */
public class InstructionsLanguageTest {

	@Test
	public void fourthEntryWithOneLanguageIsInstructions() throws Exception {
		GameDriver d = GameDriver.start();
		// Column 1 of each menu row holds its label.
		assertEquals("Instructions", d.menu.menuItems[3][1]);
		d.press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_HELP, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_MAIN_MENU, d.state());
	}

	@Test
	public void languageListChoosesAndSavesTheLanguage() throws Exception {
		GameDriver d = GameDriver.start();
		// A fresh save holds 100 at byte 8; choosing English, the only language, stores its index
		// 0.
		assertEquals(100, d.savedRecord()[8]);
		// returnState is set first so that the choice leads back to the main menu; the list is
		// opened directly by enterState.
		d.menu.returnState = MenuScreen.STATE_MAIN_MENU;
		d.menu.enterState(MenuScreen.STATE_LANGUAGES, 100);
		assertEquals("Language", d.canvas.titleText);
		assertEquals("English", d.menu.menuItems[0][1]);
		// Yellow below the title area marks the selected language row.
		assertTrue(d.count(d.render(), 0xffff00, 45, d.canvas.getHeight()) > 0);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_MAIN_MENU, d.state());
		assertEquals(0, d.savedRecord()[8]);
	}
}
