package unnamed;

/**
 * Plain data holder for one ranked entry. It has no logic.
 */
public class RankRecord {
	public String name;
	public short score;
	public byte kind;
	public byte level;
	public byte flags;
}
