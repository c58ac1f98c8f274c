import static org.junit.Assert.assertEquals;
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
		d.tickUntilState(MenuScreen.STATE_ATTEMPT_RESULT, 400);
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
		for (int i = 0; i < 400 && d.state() == MenuScreen.STATE_EVENT; i++) {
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
	public void longJumpSandEndsWithThePit() throws Exception {
		GameDriver d = play(5);
		// the view scrolled to cell 55: the pit ends at cell 60, about x 130
		d.session.lastTickA = 5500;
		int[] px = d.render();
		int w = d.canvas.getWidth();
		assertEquals(0xffff99, px[200 * w + 100] & 0xffffff);
		assertEquals(0xff9966, px[200 * w + 170] & 0xffffff);
	}

	@Test
	public void discus() throws Exception {
		final GameDriver d = play(6);
		d.launch(() -> d.session.elapsedTime == 270, 45);
		awaitResult(d);
	}
}
