/*
 * Puts the game fifty ticks into the first competition's sprint, then opens the right soft key's
 * menu, or pauses and resumes the MIDlet as the platform does. It checks that the event clock in
 * elapsedTime stands still while the menu is up and runs again afterwards, and where each menu
 * entry leads.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 9 and 11: the in-game menu of the right soft key, and a pause while an event runs. */
public class InGameMenuTest {

	private GameDriver inSprint() throws Exception {
		GameDriver d = GameDriver.start();
		d.enterEvent(1);
		d.tick(50);
		return d;
	}

	@Test
	public void continueReturnsToTheEventWhereItWas() throws Exception {
		GameDriver d = inSprint();
		// The event clock is recorded so that ticks taken while the menu shows can be checked to
		// leave it unchanged.
		long run = d.session.elapsedTime;
		d.press(GameDriver.SOFT_RIGHT);
		assertEquals(MenuScreen.STATE_GAME_MENU, d.state());
		d.tick(20);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_EVENT, d.state());
		assertEquals(run, d.session.elapsedTime);
		d.tick(1);
		assertTrue(d.session.elapsedTime > run);
	}

	@Test
	public void settingsAndInstructionsComeBackToTheMenu() throws Exception {
		GameDriver d = inSprint();
		// From the menu's first entry, Continue, one DOWN reaches Settings, and FIRE there comes
		// back to the menu.
		d.press(GameDriver.SOFT_RIGHT, GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_SETTINGS, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_GAME_MENU, d.state());
		d.press(GameDriver.DOWN, GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_INSTRUCTIONS, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_GAME_MENU, d.state());
	}

	@Test
	public void giveUpEndsAtGameOver() throws Exception {
		GameDriver d = inSprint();
		// The selection wraps, so two UPs from Continue reach Give up, and one UP reaches Exit.
		d.press(GameDriver.SOFT_RIGHT, GameDriver.UP, GameDriver.UP, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_GAME_OVER, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_MAIN_MENU, d.state());
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		GameDriver d = inSprint();
		d.press(GameDriver.SOFT_RIGHT, GameDriver.UP, GameDriver.FIRE);
		assertTrue(d.destroyed());
	}

	@Test
	public void pauseHoldsTheEventAndAKeyResumesIt() throws Exception {
		GameDriver d = inSprint();
		long run = d.session.elapsedTime;
		// A platform pause opens the game menu and marks the canvas as paused.
		MIDletBridge.getMIDletAccess(d.midlet).pauseApp();
		assertTrue(d.canvas.isPaused());
		assertEquals(MenuScreen.STATE_GAME_MENU, d.state());
		d.tick(20);
		assertEquals(run, d.session.elapsedTime);
		MIDletBridge.getMIDletAccess(d.midlet).startApp();
		// After startApp, FIRE on the menu's first entry, Continue, resumes the event.
		d.press(GameDriver.FIRE);
		assertFalse(d.canvas.isPaused());
		assertEquals(MenuScreen.STATE_EVENT, d.state());
		d.tick(1);
		assertTrue(d.session.elapsedTime > run);
	}
}
