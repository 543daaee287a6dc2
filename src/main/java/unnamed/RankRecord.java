package unnamed;

/**
 * A hero's growth per level (LevelTracker.config): the experience bonus, the divisors of the
 * stat growth and the base rank.
 */
public class RankRecord {
	public String name;
	public short expBonus;
	public byte growthDivisor;
	public byte defenseDivisor;
	public byte baseRank;
}
