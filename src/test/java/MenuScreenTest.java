/*
 * Calls MenuScreen's methods on a freshly started game with its fields set by hand. It covers row
 * filtering, the scroll window and wrapping selection, how handlePointer turns input codes into
 * speed during an event, and how many competitions the list offers. Only the last test goes
 * through key presses.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules of MenuScreen that the lists and the events rest on. */
public class MenuScreenTest {

	private GameDriver d;
	private MenuScreen m;
	private GameSession s;

	@Before
	public void setUp() throws Exception {
		d = GameDriver.start();
		m = d.menu;
		s = d.session;
	}

	@Test
	public void filterItemsKeepsRowsByOneOrTwoColumnTests() {
		int no = MenuScreen.NO_INDEX;
		String[][] rows = {{"1", "Club", "x"}, {"2", "club", "y"}, {"3", "Regional", "x"}, {"4"}};
		// With NO_INDEX for both columns, every row is kept, copied into new arrays that share the
		// same strings.
		String[][] all = m.filterItems(rows, no, no, "", "", no, no, false);
		assertEquals(4, all.length);
		assertNotSame(rows[0], all[0]);
		assertSame(rows[0][1], all[0][1]);
		// one test, case-insensitive; a row too short for the column passes it
		String[][] club = m.filterItems(rows, 1, no, "CLUB", "", 0, no, false);
		assertEquals(3, club.length);
		assertEquals("4", club[2][0]);
		// Row 1 passes both tests and row 4 is too short to be tested, so requiring both keeps 2
		// rows; with false, either test is enough and all 4 rows pass.
		assertEquals(2, m.filterItems(rows, 1, 2, "club", "x", 0, 0, true).length);
		assertEquals(4, m.filterItems(rows, 1, 2, "club", "x", 0, 0, false).length);
		// When nothing matches, the result is one empty row, not an empty array.
		String[][] none = m.filterItems(rows, 0, no, "9", "", 0, no, false);
		assertEquals(1, none.length);
		assertEquals(0, none[0].length);
	}

	@Test
	public void scrollWindowFollowsTheSelection() {
		m.listTop = 55;
		m.bottomMargin = 17;
		m.rowHeight = 17;
		m.firstVisible = 1;
		m.selectedIndex = 3;
		m.renderer.showMenu = false;
		// A selection past the window moves firstVisible and sets showMenu so the list redraws; a
		// selection inside it changes neither; selecting 0 brings firstVisible back to 1.
		m.updateScrollWindow();
		assertEquals(3, m.visibleRows);
		assertEquals(2, m.firstVisible);
		assertTrue(m.renderer.showMenu);
		m.renderer.showMenu = false;
		m.selectedIndex = 2;
		m.updateScrollWindow();
		assertEquals(2, m.firstVisible);
		assertFalse(m.renderer.showMenu);
		m.selectedIndex = 0;
		m.updateScrollWindow();
		assertEquals(1, m.firstVisible);
	}

	@Test
	public void selectionWrapsBothWaysUnlessFrozen() {
		// scrollMode 0 lets the selection wrap both ways, keeping firstVisible one above the
		// index: 4 to 0 gives 1, and 0 to 4 gives 5.
		m.itemCount = 5;
		m.scrollMode = 0;
		m.selectedIndex = 4;
		m.selectNext();
		assertEquals(0, m.selectedIndex);
		assertEquals(1, m.firstVisible);
		m.selectPrevious();
		assertEquals(4, m.selectedIndex);
		assertEquals(5, m.firstVisible);
		// NO_INDEX as scrollMode freezes the selection.
		m.scrollMode = MenuScreen.NO_INDEX;
		m.selectNext();
		assertEquals(4, m.selectedIndex);
	}

	@Test
	public void alternationSpeedDependsOnTheTicksBetweenSteps() {
		s.phase = 2;
		// Each pair is hitStreak before an alternating step and the speed it pays: 0 or 3 pay 100,
		// 7 pays 80, and 10 or 15 pay 65; every step resets hitStreak to 0.
		int[][] cases = {{0, 100}, {3, 100}, {7, 80}, {10, 65}, {15, 65}};
		for (int[] c : cases) {
			s.speed = 1;
			s.lastIndex = 1;
			s.hitStreak = c[0];
			m.handlePointer(5);
			assertEquals(c[1], s.speed);
			assertEquals(0, s.hitStreak);
		}
		// the same direction twice pays nothing
		s.speed = 1;
		s.lastIndex = 2;
		m.handlePointer(5);
		assertEquals(1, s.speed);
		m.handlePointer(2);
		assertEquals(100, s.speed);
	}

	@Test
	public void hurdleJumpSpeedAndTheRunUpWindow() {
		s.levelIndex = 4;
		s.phase = 9;
		s.elapsedTime = 1500;
		// In phase 9 of the hurdles, code 8 jumps and moves to phase 10; at elapsedTime 1500 it
		// pays speed 72, and at 3100 it pays 65.
		m.handlePointer(8);
		assertEquals(72, s.speed);
		assertEquals(10, s.phase);
		s.phase = 9;
		s.elapsedTime = 3100;
		m.handlePointer(8);
		assertEquals(65, s.speed);
		// the javelin takes the throw only between thresholdA and goalTime
		s.levelIndex = 2;
		s.nextLevel();
		s.resetLevel();
		s.delayFrames = -1;
		s.elapsedTime = s.thresholdA - 1;
		m.handlePointer(8);
		assertFalse(s.isSpinning);
		s.elapsedTime = s.goalTime + 1;
		m.handlePointer(8);
		assertFalse(s.isSpinning);
		s.elapsedTime = s.thresholdA;
		m.handlePointer(8);
		assertTrue(s.isSpinning);
	}

	@Test
	public void competitionListGrowsWithWinsUpToSix() throws Exception {
		// Each pair is the value of saveData[1] and the number of competitions listed, capped at
		// six, so 7 and 20 still give six.
		int[][] cases = {{3, 3}, {5, 5}, {6, 6}, {7, 6}, {20, 6}};
		for (int[] c : cases) {
			s.saveData[1] = (byte) c[0];
			d.press(GameDriver.FIRE);
			assertEquals(MenuScreen.STATE_COMPETITIONS, d.state());
			assertEquals(c[1], m.itemCount);
			d.press(GameDriver.SOFT_RIGHT);
		}
		// After the last case, allItems holds all six competition names in order.
		String[] names = new String[6];
		for (int i = 0; i < 6; i++) names[i] = m.allItems[i][1];
		assertArrayEquals(new String[] {"Club", "Regional", "National", "Continental", "World Cup", "Olympics"}, names);
	}
}
