/*
 * Five parallel arrays of length size, indexed together, plus a dirty flag that starts false. No
 * methods use them.
 */
package unnamed;

public class Table {
	public short size;
	public short values[];
	public short[] keys;
	public short[] extras;
	public boolean[] validFlags;
	public boolean[] usedFlags;
	public boolean dirty;

	public Table(short size) {
		this.size = size;
		values = new short[size];
		keys = new short[size];
		extras = new short[size];
		validFlags = new boolean[size];
		usedFlags = new boolean[size];
		dirty = false;
	}

}
