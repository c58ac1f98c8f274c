/*
 * Exercises GameSession directly on a freshly started game: formatting of times and distances, the
 * per-event records kept in the save bytes, score ranking, the order of the six events, and a
 * throw or jump from release to result. The game loop is stopped by GameDriver, and the tests set
 * fields by hand and call tick or finishStage themselves, so every step is deterministic.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules of GameSession that the events, results and records rest on. */
public class GameSessionTest {

	private GameSession s;

	@Before
	public void setUp() throws Exception {
		s = GameDriver.start().session;
	}

	@Test
	public void amountsAndDistancesShowTwoTruncatedDecimals() {
		assertEquals("9.78s", s.formatAmount(9780, "s"));
		assertEquals("86.74m", s.formatAmount(86749, "m"));
		assertEquals("10.05s", s.formatAmount(10050, "s"));
		assertEquals("0.00s", s.formatAmount(0, "s"));
		assertEquals("0.00m", s.formatAmount(-40, "m"));
		// formatDistance reads distance and unitSuffix with the same cut: 12005 gives 12.00, and
		// 12050 gives 12.05, keeping the zero tenths.
		s.unitSuffix = "m";
		s.distance = 12345;
		assertEquals("12.34m", s.formatDistance());
		s.distance = 12005;
		assertEquals("12.00m", s.formatDistance());
		s.distance = 12050;
		assertEquals("12.05m", s.formatDistance());
		s.distance = -1;
		assertEquals("0.00m", s.formatDistance());
	}

	@Test
	public void recordsRoundTripThroughTheSaveBytes() {
		// initData writes the default records, and levelIndex picks which event's three ranks
		// loadState reads; the values are hundredths, as 978 shows 9.78s in the cell text test.
		s.initData();
		s.levelIndex = 1;
		s.loadState();
		assertArrayEquals(new int[] {978, 1020, 1070}, s.scoreValues);
		assertArrayEquals(new String[] {"AAA", "BBB", "CCC"}, s.scoreNames);
		s.levelIndex = 2;
		s.loadState();
		assertArrayEquals(new int[] {8674, 8170, 7670}, s.scoreValues);

		s.scoreValues = new int[] {20001, 9878, 555};
		s.scoreNames = new String[] {"XYZ", "Q Q", "ABC"};
		s.saveState();
		s.scoreValues = new int[3];
		s.loadState();
		// ranks two and three are kept rounded down to tens
		assertArrayEquals(new int[] {20001, 9870, 550}, s.scoreValues);
		assertArrayEquals(new String[] {"XYZ", "Q Q", "ABC"}, s.scoreNames);
		// Saving event 2's ranks must leave event 1's ranks untouched, as reloading event 1
		// confirms.
		s.levelIndex = 1;
		s.loadState();
		assertArrayEquals(new int[] {978, 1020, 1070}, s.scoreValues);
	}

	@Test
	public void pushScoreShiftsTheRanksBelowTheNewOne() {
		// The name written into the new rank comes from save bytes 2 to 4, so the expected name is
		// JOE, not the "AAA" passed to pushScore.
		s.saveData[2] = 'J';
		s.saveData[3] = 'O';
		s.saveData[4] = 'E';
		// A distance of 5000 enters the table as 500, one tenth, matching the hundredths the ranks
		// are kept in.
		s.distance = 5000;
		int[][] expected = {{500, 30, 20}, {30, 500, 20}, {30, 20, 500}, {30, 20, 10}};
		for (int slot = 0; slot < 4; slot++) {
			s.scoreValues = new int[] {30, 20, 10};
			s.scoreNames = new String[] {"AAA", "BBB", "CCC"};
			// selectedSlot is the rank the new score takes, with the ranks below it shifting down
			// one and the last dropping out; -1 leaves values and names as they were.
			s.selectedSlot = slot == 3 ? -1 : slot;
			s.pushScore("AAA");
			assertArrayEquals(expected[slot], s.scoreValues);
			if (slot < 3) assertEquals("JOE", s.scoreNames[slot]);
		}
		assertArrayEquals(new String[] {"AAA", "BBB", "CCC"}, s.scoreNames);
	}

	@Test
	public void cellTextReadsEachEventsRankFromTheSave() {
		s.initData();
		assertEquals("AAA", s.getCellText(1, 1, true));
		assertEquals("9.78s", s.getCellText(1, 1, false));
		assertEquals("CCC", s.getCellText(2, 3, true));
		assertEquals("76.70m", s.getCellText(2, 3, false));
		assertEquals("64.00m", s.getCellText(6, 3, false));
	}

	@Test
	public void nextLevelRunsTheSixEventsThenEnds() {
		s.resetRound();
		String[] names = {"100m Sprint", "Hammer", "Javelin", "110m Hurdles", "Long Jump", "Discus"};
		// The sprint and hurdles allow one attempt; the throws and the long jump allow three.
		int[] attempts = {1, 3, 3, 1, 3, 3};
		String[] targets = {"13.00s", "40.00m", "60.00m", "16.00s", "4.00m", "45.00m"};
		for (int i = 0; i < 6; i++) {
			assertTrue(s.nextLevel());
			assertEquals(i + 1, s.levelIndex);
			assertEquals(names[i], s.levelName);
			assertEquals(attempts[i], s.attemptLimit);
			assertEquals(targets[i], s.targetText);
		}
		// After the sixth event, nextLevel returns false, ending the round.
		assertFalse(s.nextLevel());
	}

	/**
	 * Sets up event level through levelIndex and nextLevel, resets it, then releases with fixed
	 * speed 50 and gauge 45, so only the angle decides between a valid throw and a foul.
	 */
	private void release(int level, int angle) {
		s.levelIndex = level - 1;
		s.nextLevel();
		s.resetLevel();
		s.speed = 50;
		s.frameCounter = 45;
		s.angle = angle;
		s.finishStage();
	}

	@Test
	public void throwsCountOnlyInsideTheAngleWindowAlsoAcrossZero() {
		// The hammer's window wraps past zero: 230 to 359 and 0 to 15 count, while 16, 100 and 224
		// are fouls, which show the message and leave no speed.
		int[][] hammer = {{230, 1}, {359, 1}, {0, 1}, {15, 1}, {16, 0}, {100, 0}, {224, 0}};
		for (int[] c : hammer) {
			release(2, c[0]);
			assertEquals("hammer at " + c[0], c[1] == 0, s.showMessage);
			assertEquals(c[1] == 1, s.speed > 0);
		}
		// The discus window also crosses zero, running from 290 round to 45.
		int[][] discus = {{290, 1}, {45, 1}, {46, 0}, {289, 0}};
		for (int[] c : discus) {
			release(6, c[0]);
			assertEquals("discus at " + c[0], c[1] == 0, s.showMessage);
		}
	}

	@Test
	public void countdownThenRunThenFoulOnOverrun() {
		// Index 4 followed by nextLevel prepares level 5, the long jump.
		s.levelIndex = 4;
		s.nextLevel();
		s.resetLevel();
		// Ten ticks count delayFrames down to 0; the eleventh sets it to -1 and starts the run-up
		// in phase 3.
		for (int i = 0; i < 10; i++) s.tick();
		assertEquals(0, s.delayFrames);
		s.tick();
		assertEquals(-1, s.delayFrames);
		assertEquals(3, s.phase);
		while (s.pauseFrames < 0) s.tick();
		// no jump before goalTime: a foul with no distance
		assertTrue(s.elapsedTime > s.goalTime);
		assertEquals(7, s.phase);
		assertEquals(0, s.distance);
		assertTrue(s.showMessage);
		// After the foul, the attempt ends on the thirteenth tick, not the twelfth.
		for (int i = 0; i < 12; i++) s.tick();
		assertFalse(s.attemptOver);
		s.tick();
		assertTrue(s.attemptOver);
		assertFalse(s.isTarget);
	}

	@Test
	public void flightLandsThenPausesBeforeTheResult() {
		// A long jump released late in the run-up, at elapsedTime 3900, with speed 94 and the
		// gauge at 45.
		s.levelIndex = 4;
		s.nextLevel();
		s.resetLevel();
		s.delayFrames = -1;
		s.elapsedTime = 3900;
		s.speed = 94;
		s.frameCounter = 45;
		s.isReversing = true;
		s.finishStage();
		int ticks = 0;
		while (s.pauseFrames < 0 && ticks++ < 100) s.tick();
		assertEquals(8, s.pauseFrames);
		assertEquals(0, s.velocity);
		long landed = s.distance;
		// The landed distance is ten times how far elapsedTime has passed goalTime once velocity
		// reaches zero.
		assertEquals((s.elapsedTime - s.goalTime) * 10, landed);
		// Nine ticks after the eight-frame pause, the attempt closes and its distance becomes the
		// best distance.
		for (int i = 0; i < 9; i++) s.tick();
		assertTrue(s.attemptOver);
		assertEquals(landed, s.bestDistance);
		assertTrue(s.isTarget);
	}
}
