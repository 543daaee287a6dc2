package unnamed;

/**
 * Plain record of an effect's parameters with no logic.
 */
public class EffectData {
    public byte subType;
    public short baseValue;
    public int duration;
    public int range;
    public short costHp;
    public short costQi;
    public byte targetKind;
    public short costAnger;
    public byte targetCount;
    public byte flags;
    public byte type;
}
