package unnamed;

/**
 * A pet definition, grown by Growth. xp/xpNeeded are the experience and the upgrade cost.
 */
public class Template {
    public int id;
    public String name;
    public int type;          // 0 resist, 1 skill, 2 speed
    public int infoIndex;     // GameCanvas.infoTable index of its map sprite
    /**
     * level and maxLevel are bytes, so neither can exceed 127.
     */
    public byte level;
    public byte maxLevel;
    /**
     * xp and xpNeeded are shorts, so neither can exceed 32767.
     */
    public short xp;
    public short xpNeeded;
    public short attack;
    public int power;
    public int totalPower;
    public int statusResist;
    public int skillBonus;
    public int speedBonus;
    public byte costTier;
    public byte targetKind;
    public byte targetLevel;
}
