/**
 * Holds public indices, an extra height and initially empty string tables.
 */
public class DataTable {
	public int extraHeight = 0;
	public int indexB = 0;
	public int indexC = 0;
	public int indexD = 0;
	public String names[] = new String[0];
	public String columns[][] = new String[][] { new String[0] };
}
