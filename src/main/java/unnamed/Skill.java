package unnamed;

/**
 * A skill definition: its menu use (qi cost, heal, upgrade price) and its battle animation and
 * effects, which SkillRunner plays. skillTable[index + 1] is the upgraded form.
 */
public class Skill {
    public int id;
    public int index;          // position in GameCanvas.skillTable
    public String name;
    public String description;
    public int level;
    public int maxLevel;
    public int charges;        // uses left; with reserve, 0 or less means it cannot be used
    public int reserve;
    public int costQi;
    public int costGold;       // price of the upgrade to the next form
    public int hitCount;       // above 1: used on the whole party
    public int targetType;     // above 1: picks a target in the menu
    public int iconFrame;
    // battle animation: the .a2 name and its frame images
    public String animName;
    public String[] frameNames;
    public int sprite;
    public int kind;
    public byte actionMode;    // 0 damage, 1 heal/buff, other: targets go to phase 3
    public boolean playSound;
    public int flashKind;
    public int hitBonus;
    public int basePower;
    public int powerRatio;
    public int buffAmount;
    public int buffTurns;
    public byte buffType;
    public int hpPercent;
    public int qiPercent;
    public int angerBonus;
    public int chance;
    public int stealMode;
    public int criticalEnabled;
    public int freezeEnabled;
    public int burnEnabled;
    public int silenceEnabled;
    public int sleepEnabled;
    public int charmEnabled;

    /**
     * The name with its level; the long form adds the description and the qi cost.
     */
    public String getLabel(boolean detail) {
        // With level 2 and maxLevel 5 the suffix reads （2/5级）.
        String text = name + "（" + level + "/" + maxLevel + "级）";
        if (detail) {
            // Each part goes on its own line, and both MenuItem and wrapText break at '\n'.
            text = text + "\n" + description + "\n消耗真气" + costQi;
        }
        return text;
    }

    /**
     * The bare name, without the level that getLabel shows.
     */
    public String toString() {
        return name;
    }
}
