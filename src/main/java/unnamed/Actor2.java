package unnamed;

import java.util.Vector;

/**
 * A combatant in battle.
 */
public class Actor2 {
    public static int bonusPower;
    public static int luck;
    public Actor2[] group;
    public Skill activeSkill;
    public Vector drops = new Vector();
    public int x, y, hp, qi, attack, stamina, state, statusBits;
    public int angerGain, angerTotal, buffSlot = -1, buffTotal, buffValue, frameA, frameB, frameC, frameD;
    public int hpGain, qiGain, savedHp, savedQi, pendingDamage, totalDamage;
    public boolean busy, immune, incapacitated, pendingAction, turnOver;

    public int calcDamage(Actor2 target) { return 0; }
    public boolean isCritical() { return false; }
    public void reduceHp(int n) { }
    public void resetState() { }
    public void setAction(byte action, byte arg) { }
    public void setPhase(int phase) { }
    public void setSprite(int sprite) { }
}
