package unnamed;

public class Unit {
	public String note = "";
	public short id;
	public byte category;
	public short[] levels;
	public short cost;
	public String label, description;
	public boolean locked;
	public short rank;
	public short[] costs;
	public short[] needs;
	public short[] rewards;
	public short[] prices;

	public short heroIds[];

	/**
	 * Lists show a Unit by its label, which may still be null.
	 */
	public String toString() {
		return label;
	}
}
