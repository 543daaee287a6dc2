package unnamed;

import java.util.Vector;

/**
 * A party member. The first one also walks the map as GameCanvas.hero, so Hero is an Actor; its
 * facing mirrors Actor.direction (0 up, 1 down, 2 left, 3 right).
 */
public class Hero extends Actor {
    /** The pet following the party, or null. */
    public static Growth equippedPet;

    public Unit unit;
    public LevelTracker tracker;
    public byte facing;
    public boolean returnable;
    public int rank = -1;
    public GemSet[] equipment = new GemSet[5];
    public byte[] slotTypes = {0, 1, 2, 3, 4};
    public Vector skills = new Vector();
    public int hp, maxHp, qi, maxQi, attack, defense, dodge, crit;
    public int maxHpBase, maxQiBase, attackBase, defenseBase, dodgeBase, critBase;
    // permanent gains from items
    public int maxHpExtra, maxQiExtra, attackExtra, defenseExtra, dodgeExtra, critExtra;
    public int hpPenalty, qiPenalty, attackPenalty, defensePenalty, dodgePenalty, critPenalty;
    // totals before the caps of 99999 (hp, qi), 9999 (attack, defense) and 100 (dodge, crit)
    public int hpCap, qiCap, attackCap, defenseCap, dodgeCap, critCap;

    public Hero(ItemInfo info, Unit unit, RankRecord growth, int level) {
        super(-20, info, 0, 0, (byte) 1);
        this.unit = unit;
        tracker = new LevelTracker();
        tracker.config = growth;
        // Level 1 is the starting point, so a member made at level 5 gains 4 levels here.
        tracker.setLevel(1);
        tracker.gainLevels(level - 1);
        // maxHp and maxQi exist only after this, and the member starts with both full.
        refreshStats();
        hp = maxHp;
        qi = maxQi;
    }

    /** Puts the pet at index into the party (shown as the map companion); -1 takes it off. */
    public static void equipPet(int index) {
        // Any negative index unequips the pet. The sprite is removed while GameCanvas.companion
        // still refers to it.
        if (index < 0) {
            equippedPet = null;
            GameCanvas.instance.removeSprite(GameCanvas.companion);
            GameCanvas.companion = null;
        } else {
            equippedPet = (Growth) GameCanvas.ownedPets.elementAt(index);
            Growth.spawnCompanion(index);
        }
    }

    /** Wears gem (null takes the piece off); the worn piece goes back to the bag. */
    public void setEquipment(int slot, GemSet gem) {
        // The worn piece returns to the bag before the new one leaves it, so re-wearing the same
        // piece leaves the count unchanged.
        if (equipment[slot] != null) {
            GameCanvas.playerStats.addGems(equipment[slot], 1);
        }
        if (gem != null) {
            GameCanvas.playerStats.addGems(gem, -1);
        }
        equipment[slot] = gem;
        refreshStats();
    }

    public int getSetCount(BonusItem item) {
        int n = 0;
        for (int i = 0; i < equipment.length; i++) {
            // Counts the worn pieces from the same set as item, in any slot.
            if (equipment[i] != null && equipment[i].gemType.setIndex == item.setIndex) {
                n++;
            }
        }
        return n;
    }

    /** Sums base, level growth, rank gains, item gains, worn pieces, gems and set bonus. */
    public void recalcStats() {
        hpCap = unit.stats[0] + tracker.hpGrowth;
        // Qi grows at half the hp growth, rounded down: an hpGrowth of 45 adds 22.
        qiCap = unit.stats[1] + tracker.hpGrowth / 2;
        attackCap = unit.stats[2] + tracker.attackGrowth;
        defenseCap = unit.stats[3] + tracker.defenseGrowth;
        dodgeCap = unit.stats[4];
        critCap = unit.stats[5];
        // Rank rows 0 through rank all apply, so rank 2 adds three rows and the initial -1 adds
        // none.
        for (int r = 0; r <= rank; r++) {
            int[] g = GameCanvas.rankTable[r].gains;
            hpCap += g[0];
            qiCap += g[1];
            attackCap += g[2];
            defenseCap += g[3];
            dodgeCap += g[4];
            critCap += g[5];
        }
        // The Base fields hold unit, level and rank gains only, before items and equipment.
        maxHpBase = hpCap;
        maxQiBase = qiCap;
        attackBase = attackCap;
        defenseBase = defenseCap;
        dodgeBase = dodgeCap;
        critBase = critCap;
        hpCap += maxHpExtra;
        qiCap += maxQiExtra;
        attackCap += attackExtra;
        defenseCap += defenseExtra;
        dodgeCap += dodgeExtra;
        critCap += critExtra;
        BonusItem[] worn = new BonusItem[equipment.length];
        for (int i = 0; i < equipment.length; i++) {
            if (equipment[i] != null) {
                BonusItem b = worn[i] = equipment[i].gemType;
                // Gem sums are read as 0 attack, 1 defense, 2 hp, 3 qi. A piece without gems adds
                // zeros.
                int[] gems = equipment[i].gems == null ? new int[4] : equipment[i].sumStats();
                hpCap += b.maxHpGain + gems[2];
                qiCap += b.maxQiGain + gems[3];
                attackCap += b.attackBonus + gems[0];
                defenseCap += b.defenseBonus + gems[1];
                dodgeCap += b.dodgeBonus;
                critCap += b.critBonus;
            }
        }
        int[] set = GameCanvas.instance.menu.computeSetBonus(worn);
        hpCap += set[0] - hpPenalty;
        qiCap += set[1] - qiPenalty;
        attackCap += set[3] - attackPenalty;
        defenseCap += set[4] - defensePenalty;
        dodgeCap += set[5] - dodgePenalty;
        critCap += set[6] - critPenalty;
        // The caps apply after penalties, while the Cap fields keep the uncapped sums.
        maxHp = Math.min(hpCap, 99999);
        maxQi = Math.min(qiCap, 99999);
        attack = Math.min(attackCap, 9999);
        defense = Math.min(defenseCap, 9999);
        dodge = Math.min(dodgeCap, 100);
        crit = Math.min(critCap, 100);
    }

    public void refreshStats() {
        recalcStats();
        // Lowering a max, for example by removing a piece, also lowers current hp and qi.
        hp = Math.min(hp, maxHp);
        qi = Math.min(qi, maxQi);
    }

    public void setTrainingLevel(int rank) {
        this.rank = rank;
        refreshStats();
    }

    /**
     * Uses one of the item on this member. Returns whether some of it is left in the bag.
     */
    public boolean applyItem(InventoryItem it) {
        ItemDef d = it.item;
        if (GameCanvas.playerStats.getCount(d) <= 0) {
            return false;   // none left in the bag
        }
        maxHpExtra += d.maxHpGain;
        maxQiExtra += d.maxQiGain;
        attackExtra += d.attackGain;
        defenseExtra += d.defenseGain;
        dodgeExtra += d.dodgeGain;
        critExtra += d.critGain;
        refreshStats();
        // Revival sets hp to 1 first so the healing below still applies. Without it, a fallen
        // member gets no recovery.
        if (d.revives && hp <= 0) {
            hp = 1;
        }
        if (hp > 0) {
            // With maxHp 1000, hpRecover 50 and hpRecoverPercent 10, hp rises by 150, capped at
            // 1000.
            hp = Math.min(maxHp, hp + d.hpRecover + maxHp * d.hpRecoverPercent / 100);
            qi = Math.min(maxQi, qi + d.qiRecover + maxQi * d.qiRecoverPercent / 100);
        }
        if (d.curesStatus) {
            poisoned = false;
        }
        return GameCanvas.playerStats.addItem(d, -1) > 0;
    }

    /** A healing skill used from the menu on this member. */
    public void applySkill(Skill s) {
        if (hp > 0) {
            hp = Math.min(maxHp, hp + s.basePower + maxHp * s.hpPercent / 100);
            qi = Math.min(maxQi, qi + maxQi * s.qiPercent / 100);
        }
    }

    public boolean hasSkills() {
        return !skills.isEmpty();
    }

    public int getSkillLevel(Skill s) {
        return s.level;
    }

    public void removeSkill(Skill s) {
        skills.removeElement(s);
    }

    /** Sets the level of s, learning it first when this member does not have it. */
    public void setSkillLevel(Skill s, int level) {
        // The level is kept on s itself.
        s.level = level;
        if (!skills.contains(s)) {
            skills.addElement(s);
        }
    }
}
