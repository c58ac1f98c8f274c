import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 4: each of the six events played by key input to its result. */
public class EventsTest {

	private GameDriver play(int level) throws Exception {
		GameDriver d = GameDriver.start();
		d.enterEvent(level);
		return d;
	}

	private void awaitResult(GameDriver d) {
		d.tickUntilState(MenuScreen.STATE_PAUSE, 400);
		// reached by the attempt itself, not by a foul, and good enough for the target
		assertFalse(d.session.showMessage);
		assertTrue(d.session.isTarget);
	}

	@Test
	public void sprintByAlternatingLeftAndRight() throws Exception {
		GameDriver d = play(1);
		d.sprint(1);
		awaitResult(d);
	}

	@Test
	public void hammer() throws Exception {
		final GameDriver d = play(2);
		d.launch(() -> d.session.elapsedTime == 216, 45);
		awaitResult(d);
	}

	@Test
	public void javelin() throws Exception {
		final GameDriver d = play(3);
		d.launch(() -> d.session.elapsedTime >= 3700, 45);
		awaitResult(d);
	}

	@Test
	public void hurdlesJumpingInTheWindow() throws Exception {
		final GameDriver d = play(4);
		for (int i = 0; i < 400 && d.state() == MenuScreen.STATE_GAME_OVER; i++) {
			if (d.session.phase == 9 && d.session.elapsedTime % 2000 > 1800) d.press(GameDriver.FIRE);
			d.tick(1);
		}
		awaitResult(d);
		// no hurdle was knocked over
		for (int cell : d.session.track) assertTrue(cell != GameSession.CELL_14);
	}

	@Test
	public void longJump() throws Exception {
		final GameDriver d = play(5);
		d.launch(() -> d.session.elapsedTime >= 3900, 45);
		awaitResult(d);
	}

	@Test
	public void discus() throws Exception {
		final GameDriver d = play(6);
		d.launch(() -> d.session.elapsedTime == 270, 45);
		awaitResult(d);
	}
}
