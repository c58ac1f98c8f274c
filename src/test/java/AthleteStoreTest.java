import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** AthleteStore's record rules, and the ResourceLoader's check of the saved game on start. */
public class AthleteStoreTest {

	@Test
	public void saveRecordPadsUpToItsIndexAndLoadTellsMissingFromEmpty() throws Exception {
		GameDriver d = GameDriver.start();
		AthleteStore store = AthleteStore.getInstance(d.midlet);
		store.saveRecord(true, 4, new byte[] {7, 8});
		RecordStore rs = RecordStore.openRecordStore("MobileAthlete", false);
		assertEquals(4, rs.getNumRecords());
		rs.closeRecordStore();
		assertArrayEquals(new byte[] {7, 8}, store.loadRecord(4));
		// a padded, empty record gives one byte; a record past the count gives none
		assertEquals(1, store.loadRecord(2).length);
		assertEquals(0, store.loadRecord(5).length);
		store.saveRecord(false, 4, new byte[] {9});
		assertArrayEquals(new byte[] {7, 8}, store.loadRecord(4));
	}

	@Test
	public void savedGameOfWrongLengthIsReplacedByDefaults() throws Exception {
		GameDriver first = GameDriver.start();
		AthleteStore.getInstance(first.midlet).saveRecord(true, 1, new byte[50]);
		GameDriver d = GameDriver.start(true, false);
		byte[] saved = d.savedRecord();
		assertEquals(105, saved.length);
		assertEquals(3, saved[1]);
		assertEquals("AAA", new String(saved, 2, 3));
	}
}
