package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A combatant in battle: a party member or an enemy, drawn with its map animation at (x, y).
 * SkillRunner piles a hit's damage into totalDamage and lands it with setAction(0); statuses are
 * bits 1 to 7 of statusBits, each lasting the turns given with it (0: until cured).
 */
public class Actor2 {
    /**
     * Each status constant is also its bit in statusBits and its index in statusTurns and
     * statusNames; index 0 is never used as a status.
     */
    public static final int CHARM = 1, FREEZE = 2, BURN = 3, SLEEP = 4, SILENCE = 5, STUN = 6, POISON = 7;
    static final String[] statusNames = {"", "魅惑", "冰冻", "灼烧", "昏睡", "沉默", "眩晕", "中毒"};
    public static int skillBonus;
    public static int statusResist;
    public Actor2[] group;
    public Skill activeSkill;
    public Vector drops = new Vector();
    public int x, y, hp, qi, attack, stamina, state, statusBits;
    public int angerGain, angerTotal, buffSlot = -1, buffTotal, buffValue, frameA, frameB, frameC, frameD;
    public int hpGain, qiGain, savedHp, savedQi, pendingDamage, totalDamage;
    public boolean busy, immune, incapacitated, pendingAction, turnOver;
    public String name;
    public int maxHp, maxQi, defense, dodge, crit;
    /** Map animation facing: 2 left (the party), 3 right (the enemies). */
    public int facing;
    /** 1 hides the sprite for this frame (the blink while a shot lands). */
    public int sprite;
    public int buffTurns;
    public int[] statusTurns = new int[8];
    public Animation anim;

    public Actor2(String name, Animation anim, int facing, short[] stats) {
        this.name = name;
        this.anim = anim;
        this.facing = facing;
        if (stats != null) {
            hp = maxHp = stats[0];
            qi = maxQi = stats[1];
            attack = stats[2];
            defense = stats[3];
            dodge = stats[4];
            crit = stats[5];
        }
    }

    /** Attack against half the defense (buffs included), 90 to 110 percent; 0 when the target dodges. */
    public int calcDamage(Actor2 target) {
        if (Draw.random(0, 100) < target.dodge) {
            return 0;
        }
        // Example: attack 50 against defense 20 with buffTotal 10 gives 50 - 15 = 35, and 35 at a
        // factor of 100. Math.max keeps every hit at 1 or more, even when defense outweighs
        // attack.
        return Math.max(1, (attack - (target.defense + target.buffTotal) / 2) * Draw.random(90, 111) / 100);
    }

    public boolean isCritical() {
        return Draw.random(0, 100) < crit;
    }

    public void reduceHp(int n) {
        // hp never drops below 0. A negative n raises hp, with no cap at maxHp.
        hp = Math.max(0, hp - n);
    }

    /** Back to standing, ready for the next pose. */
    public void resetState() {
        state = 0;
        pendingAction = false;
    }

    /**
     * 0 hit (the piled-up damage lands), 1-5 a status for arg turns, 6 critical, 8 buff for arg
     * turns (below 1: to the end of the battle), 10 buff damage, 11 interrupted (back to
     * standing), 12/13 hp/qi gain, 14 anger.
     */
    public void setAction(byte action, byte arg) {
        switch (action) {
        case 0:
            reduceHp(totalDamage);
            // Cleared so the next hit's damage piles up from zero.
            totalDamage = 0;
            break;
        case CHARM:
        case FREEZE:
        case BURN:
        case SLEEP:
        case SILENCE:
            afflict(action, arg);
            break;
        case 6:
            Battle.statusText = name + "会心一击！";
            break;
        case 8:
            buffTurns = arg;
            Battle.statusText = name + "防御+" + buffTotal;
            break;
        case 10:
            state = 3;
            break;
        case 11:
            state = 0;
            break;
        case 12:
            // Nothing is added to hp here: it is only capped at maxHp, and hpGain is only
            // displayed.
            hp = Math.min(hp, maxHp);
            Battle.showEffectOn((byte) 3, hpGain, this);
            break;
        case 13:
            qi = Math.min(qi, maxQi);
            Battle.showEffectOn((byte) 4, qiGain, this);
            break;
        case 14:
            Battle.statusText = name + "怒气+" + angerGain;
            break;
        }
    }

    /** Status s (1 to 7) for turns of this combatant's turns; 0 lasts until cured. */
    public void afflict(int s, int turns) {
        statusBits |= 1 << s;
        // A count of 0 never reaches 0 again in startTurn, because the decrement takes it to -1.
        // That is why such a status lasts until it is cured.
        statusTurns[s] = turns;
        // Recomputed from all three statuses, so adding one status never clears the effect of
        // another.
        incapacitated = hasStatus(FREEZE) || hasStatus(SLEEP) || hasStatus(STUN);
        Battle.statusText = name + "陷入" + statusNames[s];
    }

    /** The pose state: 0 stand, 1 walk, 2 attack, 3 hurt. */
    public void setPhase(int phase) {
        state = phase;
    }

    public void setSprite(int sprite) {
        this.sprite = sprite;
    }

    public boolean hasStatus(int status) {
        return (statusBits & 1 << status) != 0;
    }

    /**
     * The start of this combatant's turn: burning or poison costs a twelfth of the max hp,
     * statuses and the buff count down. Returns whether it can act.
     */
    public boolean startTurn() {
        turnOver = false;
        if (hasStatus(BURN) || hasStatus(POISON)) {
            int n = Math.max(1, maxHp / 12);
            reduceHp(n);
            Battle.showEffectOn((byte) 2, n, this);
        }
        // Taken before the countdown, so a status that runs out on this turn still costs this
        // turn.
        boolean canAct = hp > 0 && !incapacitated;
        for (int s = 1; s < statusTurns.length; s++) {
            if (hasStatus(s) && --statusTurns[s] == 0) {
                statusBits &= ~(1 << s);
            }
        }
        incapacitated = hasStatus(FREEZE) || hasStatus(SLEEP) || hasStatus(STUN);
        // Only a positive count ticks down. A buff set with 0 or less keeps buffTotal until the
        // battle ends.
        if (buffTurns > 0 && --buffTurns == 0) {
            buffTotal = 0;
        }
        return canAct;
    }

    /** The first status name, or "" when there is none. */
    public String statusLabel() {
        for (int s = 1; s < statusNames.length; s++) {
            if (hasStatus(s)) {
                return statusNames[s];
            }
        }
        // The buff label shows only when no status is set.
        return buffTotal > 0 ? "护体" : "";
    }

    public void paint(Graphics g) {
        if (hp > 0 && sprite != 1 && anim != null) {
            // The set is pose state * 4 + facing: hurt (3) facing right (3) plays set 15. Halving
            // frameCount holds each frame for two ticks.
            anim.drawFrame(g, (Math.min(state, 3) << 2) + facing, Draw.frameCount / 2, x, y, false);
        }
    }
}
