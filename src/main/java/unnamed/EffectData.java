package unnamed;

/**
 * A set bonus row (GameCanvas.setBonusTable): what wearing pieceCount pieces of set setId adds.
 */
public class EffectData {
    public byte setId;
    public short baseValue;
    public int maxHpGain;
    public int maxQiGain;
    public short costHp;
    public short attackBonus;
    public byte dodgeBonus;
    public short defenseBonus;
    public byte critBonus;
    public byte agility;
    public byte pieceCount;
}
