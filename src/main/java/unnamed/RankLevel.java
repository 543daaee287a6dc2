package unnamed;

/**
 * One rank of GameCanvas.rankTable: its name, the potential it costs to reach
 * and the stats it adds.
 */
public class RankLevel {
    public String name;
    public int cost;
    /** Gains of this rank: hp, qi, attack, defense, dodge, crit. */
    public int[] gains;
}
