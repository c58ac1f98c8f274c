import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** GameSession.loadLanguages and loadLanguage reading the shipped UTF-16 files. */
public class LanguageTest {

	@Test
	public void languageListNamesFileNameAndDescription() throws Exception {
		GameSession s = GameDriver.start().session;
		assertEquals(1, s.loadLanguages());
		assertArrayEquals(new String[][] {{"English"}, {"English"}, {"eng"}}, s.languageTable);
	}

	@Test
	public void textsAreOneLineEachAfterTheSkippedMark() throws Exception {
		GameSession s = GameDriver.start().session;
		s.loadLanguage(0);
		// the byte-order mark is not part of the first text
		assertEquals("100m Sprint", s.getText(0));
		assertEquals("", s.getText(2));
		assertEquals("Exit", s.getText(75));
		assertEquals("", s.getText(76));
		assertEquals("s", s.levelInfo[0][1]);
		assertEquals("m", s.levelInfo[1][1]);
		assertEquals("Olympics", s.presetNames[5]);
	}
}
