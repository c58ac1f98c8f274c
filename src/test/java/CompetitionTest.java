/*
 * Drives a started game by key presses and ticks, reading the menu state after each press, from
 * the competition list through the intro screens into an event. It then checks where a qualifying,
 * failed or final result leads. Each test starts fresh with an empty record store, so the
 * competition count, the save record and the session begin from their defaults.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 3 and 5: a competition from the list to its events, and where their results lead. */
public class CompetitionTest {

	@Test
	public void playChoosesCompetitionThenIntrosInstructionsAndGetReady() throws Exception {
		GameDriver d = GameDriver.start();
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_COMPETITIONS, d.state());
		// An empty store opens three competitions; MenuScreenTest shows the count follows
		// saveData[1], capped at six.
		assertEquals(3, d.menu.itemCount);
		// DOWN moves from the first competition to the second, so the intro shows "Regional" with
		// the session set to its first event.
		d.press(GameDriver.DOWN, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_COMPETITION_INTRO, d.state());
		assertEquals("Regional", d.session.inputText);
		assertEquals(1, d.session.levelIndex);
		// the second competition sets a harder target: 13.00s less one step of 0.50s
		assertEquals("12.50s", d.session.targetText);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_EVENT_INTRO, d.state());
		assertEquals("100m Sprint", d.session.levelName);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_INSTRUCTIONS, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_ATTEMPT_INTRO, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_EVENT, d.state());
		// The event opens with a countdown; tickUntil fails the test if the step-taking phase 2 is
		// not reached within 40 ticks.
		d.tickUntil(() -> d.session.phase == 2, 40);
	}

	@Test
	public void instructionsOffGoStraightToGetReady() throws Exception {
		GameDriver d = GameDriver.start();
		// With instructions off, the four presses are Play, the first competition, its intro and
		// the event intro, which lands on get-ready with no instructions screen between.
		d.session.instructionsOn = false;
		d.press(GameDriver.FIRE, GameDriver.FIRE, GameDriver.FIRE, GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_ATTEMPT_INTRO, d.state());
	}

	@Test
	public void qualifyingResultLeadsToNextEvent() throws Exception {
		GameDriver d = GameDriver.start();
		d.enterEvent(1);
		// Five ticks between steps beats the first competition's 13.00s target; the failing test
		// uses 20 ticks, too slow, and the sprint allows only one attempt, so that failure is the
		// last attempt.
		d.sprint(5);
		assertTrue(d.session.isTarget);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_EVENT_PASSED, d.state());
		// Yellow pixels show the passed screen is painted, not only set as the state.
		assertTrue(d.count(d.render(), 0xffff00, 0, d.canvas.getHeight()) > 0);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_EVENT_INTRO, d.state());
		assertEquals("Hammer", d.session.levelName);
	}

	@Test
	public void failedLastAttemptEndsTheGame() throws Exception {
		GameDriver d = GameDriver.start();
		d.enterEvent(1);
		d.sprint(20);
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_EVENT_FAILED, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_GAME_OVER, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_MAIN_MENU, d.state());
	}

	@Test
	public void lastEventQualifiedCompletesTheCompetition() throws Exception {
		GameDriver d = GameDriver.start();
		// The sixth event is the discus, with three attempts, each released at elapsedTime 180
		// with the gauge at 45.
		d.enterEvent(6);
		for (int attempt = 1; attempt <= 3; attempt++) {
			d.launch(() -> d.session.elapsedTime == 180, 45);
			d.tickUntilState(MenuScreen.STATE_ATTEMPT_RESULT, 300);
			d.press(GameDriver.FIRE);
			// After the first two results, a second FIRE leaves the get-ready screen into the next
			// attempt; after the third, one FIRE already reaches the passed screen.
			if (attempt < 3) d.press(GameDriver.FIRE);
		}
		assertEquals(MenuScreen.STATE_EVENT_PASSED, d.state());
		d.press(GameDriver.FIRE);
		assertEquals(MenuScreen.STATE_COMPETITION_WON, d.state());
		d.press(GameDriver.FIRE);
		// Winning leads straight to the intro of the next competition, "Regional", ready at its
		// first event.
		assertEquals(MenuScreen.STATE_COMPETITION_INTRO, d.state());
		assertEquals("Regional", d.session.inputText);
		assertEquals(1, d.session.levelIndex);
		// one more competition is open, also after a new start
		assertEquals(4, d.savedRecord()[1]);
	}
}
