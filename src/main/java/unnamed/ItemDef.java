/*
 * Holds one item's fixed stats, shop data and icon, and turns its stat gains into a single-line
 * summary.
 */
package unnamed;

public class ItemDef {
    public byte bagIndex;
    public short attackPower;
    public byte hpRecoverPercent;
    public boolean curesStatus;
    public String description;
    public short maxHpGain;
    public byte qiRecoverPercent;
    public boolean revives;
    public short maxQiGain;
    public String name;
    public byte defenseGain;
    public boolean noTurnCost;
    public short hpRecover;
    public byte critGain;
    public short qiRecover;
    public byte dodgeGain;
    public short angerRecover;
    public byte rarity;
    public short id;
    public short attackGain;
    public byte level;
    public short cooldown;
    public byte skillId;
    public short iconWidth;
    public short iconHeight;
    public byte[] iconData;
    public boolean escapesWithItem;
    public int price;        // shop price; a quarter of it is the feed value
    public byte[] types;     // shop types that sell it

    public String toString() {
        return this.name;
    }

    public String describeEffects() {
        // Phrases are appended with no separator and only for positive gains. An item with
        // maxHpGain 30 and attackGain 5 yields the health phrase followed directly by the attack
        // phrase; an item with no gains yields an empty string.
        String text = "";
        if (this.maxHpGain > 0) {
            text = text + "增加生命" + this.maxHpGain + "点";
        }

        if (this.maxQiGain > 0) {
            text = text + "增加真气" + this.maxQiGain + "点";
        }

        if (this.critGain > 0) {
            text = text + "增加暴击" + this.critGain + "点";
        }

        if (this.dodgeGain > 0) {
            text = text + "增加闪避" + this.dodgeGain + "点";
        }

        if (this.attackGain > 0) {
            text = text + "增加攻击" + this.attackGain + "点";
        }

        if (this.defenseGain > 0) {
            text = text + "增加防御" + this.defenseGain + "点";
        }

        if (this.skillId >= 0) {
            // Unlike InventoryItem.getDescription, this concatenates the Skill object itself, so
            // the text is whatever Skill's string conversion produces.
            text = text + "技能" + GameCanvas.findSkill(this.skillId) + "";
        }

        return text;
    }
}
