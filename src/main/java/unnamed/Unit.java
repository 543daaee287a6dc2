/*
 * A plain data holder with stats, costs, needs, rewards, prices and hero ids. Its string form is
 * label.
 */
package unnamed;

public class Unit {
	public String note = "";
	public short id;
	public byte infoIndex;
	public short[] stats;
	public short exp;
	public String label, description;
	public boolean locked;
	public short skillId;
	public short[] costs;
	public short[] needs;
	public short[] rewards;
	public short[] prices;

	public short heroIds[];

	public String toString() {
		return label;
	}
}
