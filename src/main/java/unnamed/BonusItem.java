package unnamed;

/**
 * An equipment definition (GemSet.gemType): worn in a hero's slot, sold in the shop, fed to pets.
 * The stat names follow GemSet.describeStats, which lists them in this order.
 */
public class BonusItem {
    public short id;
    public String name;
    public String description;
    public byte equipType;   // bag bucket (PointsBook.gemBuckets) and hero slot type
    /**
     * readEquip copies equipType into this field, so the two are equal for every piece read from
     * the data.
     */
    public byte slot;        // position in Hero.equipment
    public byte tier;        // colour index 0-3 (colorTags, icon frame colour)
    public byte level;       // required level; rankNames[level / 10]
    public byte iconX;       // icon cell
    public int price;        // shop price; a quarter of it is the feed value
    public int setIndex = -1; // set id, -1 for none
    public byte slotCount;   // gem sockets
    /**
     * Empty, never null, when the data row has no shops entry; see GameCanvas.bytes.
     */
    public byte[] types;     // shop types that sell it
    public int maxHpGain;
    public int maxQiGain;
    public int attackBonus;
    public int defenseBonus;
    public int dodgeBonus;
    public int critBonus;
    public int stunBonus;
    public int poisonBonus;
    public int sleepBonus;
    public int instantKill;
    public int agility;

    /**
     * Only the name, so string concatenation and list views that call toString show the piece by
     * its name.
     */
    public String toString() {
        return name;
    }
}
