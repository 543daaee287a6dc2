package unnamed;

/**
 * LevelTracker - Level/experience tracker holding a character's level, XP
 * and per-level stat growth.
 *
 * Key features:
 * - Tracks character level, experience points, and stat growth
 * - XP needed for a level is the square of the level plus a range-dependent amount
 * - Provides methods to level up and gain experience
 */
public class LevelTracker {
	/**
	 * RankRecord - Configuration values used for per-level growth and rank
	 */
	public RankRecord config;
	/** Current character level (max 99) */
	public int level;
	/** Copy of expTotal, updated by accrueGrowth() and commitExp() */
	public int expShown;
	/** Value accumulated on each level gained */
	public int expTotal;
	/** Grows by 1 + level / config.growthDivisor + 20 per level */
	public int hpGrowth;
	/** Grows by 1 + level / config.growthDivisor + 20 per level */
	public int attackGrowth;
	/** Grows by 1 + level / config.defenseDivisor + 10 per level */
	public int defenseGrowth;
	/** Current experience points */
	public int xp;
	/** XP needed to level up from current level */
	public int xpNeeded;
	/** config.baseRank plus level / 15 */
	public int rank;
	public short bonus;

	/**
	 * Sets the character to a specific level. XP needed for each level is the
	 * square of the level plus a range-dependent amount (see thresholdFor).
	 *
	 * @param newLevel The level to set the character to (1-99)
	 */
	public void setLevel(int newLevel) {
		// Already at max level: pin to 99
		if (isMaxLevel()) {
			// Once at 99, any later call is ignored and keeps xp at 1 and xpNeeded at 99.
			level = 99;
			xp = 1;
			xpNeeded = 99;
			return;
		}

		// A level past the maximum stops at 99
		if (newLevel > 99) {
			newLevel = 99;
		}
		// Store the old level for calculating level-ups
		int oldLevel = level;
		level = newLevel;

		// Level 1 is the start: no xp yet
		if (level == 1) {
			xp = 0;
			// Level 1 needs 1 * 1 + 3 = 4 XP.
			xpNeeded = level * level + 3;
		} else {
			// Handle level-up calculation
			for (int i = 1; i <= newLevel - oldLevel; i++) {
				// Stepping through each level adds the per-level growth once for every level
				// gained; a newLevel at or below the current one skips the loop.
				int nextLevel = oldLevel + i;
				int threshold = thresholdFor(nextLevel);
				accrueGrowth(nextLevel);
				// The old threshold is taken away before the new one is set. For example, going to
				// level 10 needs 100 + 30 = 130.
				xp -= xpNeeded;
				// XP needed scales with the square of the level
				xpNeeded = (nextLevel) * (nextLevel) + threshold;
			}
		}
		// Negative XP left by the subtraction is clamped to 0.
		xp = (xp > 0) ? xp : 0;
		rank = config.baseRank + level / 15;
	}

	public void accrueGrowth(int reachedLevel) {
		// Accumulate the per-level values using weights from configuration
		expShown = expTotal = expTotal + (reachedLevel + config.expBonus) - (reachedLevel / 2);
		// Integer division by config.growthDivisor, which must not be 0. For level 20 with
		// growthDivisor 5, the growth is 1 + 4 + 20 = 25.
		int growth = 1 + reachedLevel / config.growthDivisor + 20;
		hpGrowth += growth;
		attackGrowth += growth;
		defenseGrowth += 1 + reachedLevel / config.defenseDivisor + 10;
	}

	/**
	 * Checks if the character has reached max level
	 *
	 * @return True if character is at max level, false otherwise
	 */
	public boolean isMaxLevel() {
		if (level >= 99) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds experience points to the current level
	 *
	 * @param amount Amount of experience to add
	 */
	public void addXp(int amount) {
		xp += amount;
	}

	/**
	 * Stores the current total experience
	 */
	public void commitExp() {
		expShown = expTotal;
	}

	/**
	 * Checks if the character has enough XP to level up
	 *
	 * @return True if character can level up, false otherwise
	 */
	public boolean canLevelUp() {
		if (xp >= xpNeeded) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Increases character level by specified amount
	 *
	 * @param count Number of levels to add
	 */
	public void gainLevels(int count) {
		setLevel(level + count);
	}

	/**
	 * Counts how many levels can be gained with current XP
	 *
	 * @return Number of levels that can be gained
	 */
	public int countLevelUps() {
		int n = 0;
		int remaining = xp;
		int i = xpNeeded;
		int j = level;

		// Simulate level-ups to see how many levels can be gained
		while (remaining >= i) {
			n++;
			j++;
			int threshold = thresholdFor(j);
			remaining -= i;
			i = j * j + threshold;
		}
		return n;
	}

	/**
	 * Determines XP threshold based on level. Different level ranges have different
	 * additional XP requirements, creating progression difficulty curves.
	 *
	 * @param n The character level
	 * @return XP threshold modifier for the level range
	 */
	private int thresholdFor(int n) {
		// Levels of 70 or more fall through to 7000.
		if (n <= 9) {
			// Levels up to 9: Low XP requirement
			return 3;
		} else if (n >= 10 && n < 30) {
			// Levels 10-29: Medium XP requirement
			return 30;
		} else if (n >= 30 && n < 50) {
			// Levels 30-49: Higher XP requirement
			return 300;
		} else if (n >= 50 && n < 70) {
			// Levels 50-69: Very high XP requirement
			return 3000;
		} else {
			return 7000;
		}
	}
}
