/*
 * Keeps byte arrays in the RMS record store named MobileAthlete, addressed by record ID, behind
 * one shared instance from getInstance. Each save or load opens the store, works on a single
 * record and closes it again in a finally block, and both methods are synchronized so calls on the
 * shared instance do not interleave.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class AthleteStore
{

  private boolean ready;
  private MIDlet midlet = null;
  private static AthleteStore instance = null;

  /**
   * Creates the instance on the first call only; later calls return that same instance and ignore
   * aMidlet.
   */
  public static synchronized AthleteStore getInstance(MIDlet aMidlet) throws IOException,
      RecordStoreException
  {
    if (instance == null)
    {
      instance = new AthleteStore(aMidlet);
    }
    return instance;
  }

  private AthleteStore(MIDlet aMidlet)
      throws IOException, RecordStoreException
  {
    midlet = aMidlet;
  }

  /**
   * Opens the store without creating it, so saving before the store exists throws
   * RecordStoreNotFoundException. Empty records are appended until the count reaches index, then
   * record index is overwritten; appendable false saves nothing.
   */
  public synchronized void saveRecord(boolean appendable, int index, byte[] value) throws
      RecordStoreException
  {

    if (appendable == false)
    {
      return; // nothing worth storing
    }
    else
    {
      RecordStore rs = null;

      try
      {
        rs = RecordStore.openRecordStore("MobileAthlete", false);

        int recordcount = rs.getNumRecords();

        if (recordcount < index)
        { // If extra records need to be padded then

          for (int i = recordcount + 1; i <= index; i++)
          {
            rs.addRecord(null, 0, 0);
          }
        }

        rs.setRecord(index, value, 0, value.length);
      }
      finally
      {
        // close off the record store etc ...

        if (rs != null)
        {
          try
          {
            rs.closeRecordStore();
          }
          catch (Exception ex)
          {
          }
        }
      }
    }
  }

  public synchronized byte[] loadRecord(int id)
      throws IOException, RecordStoreException
  {

    byte[] values = new byte[0];

    RecordStore rs = null;

    DataInputStream dis = null;

    try
    {
      rs = RecordStore.openRecordStore("MobileAthlete", true);

      // An id beyond the record count returns the empty array; RMS record IDs start at 1.
      if (rs.getNumRecords() < id)
      {
        return values;
      }
      else
      {

        values = rs.getRecord(id);

        // getRecord gives null for a record with no data, which is returned as a single zero byte.
        if (values == null)
        {
          values = new byte[1];
        }

      }

    }
    finally
    {
      // close off the record ...

      if (dis != null)
      {
        try
        {
          dis.close();
        }
        catch (Exception ex)
        {
        }
      }
      if (rs != null)
      {
        try
        {
          rs.closeRecordStore();
        }
        catch (Exception ex)
        {
        }

      }

    }

    return values;

  }

}
