package unnamed;

import static org.junit.Assert.*;

import java.util.Enumeration;

import org.junit.Test;

/** A battle as the map starts it, played through SkillRunner, and the rules it rests on. */
public class BattleTest {
    GameCanvas game;

    /** A new game whose wolf (monster 1) has just reached the hero. */
    Battle meetWolf() throws Exception {
        game = Emu.newGame();
        // encounters maps each map actor to its unit. Placing the wolf 20 pixels below the hero
        // lets the next tick start the battle, as asserted below.
        for (Enumeration e = game.encounters.keys(); e.hasMoreElements();) {
            Actor a = (Actor) e.nextElement();
            if (((Unit) game.encounters.get(a)).id == 1) {
                a.setPosition(game.hero.x, game.hero.y + 20);
            }
        }
        Emu.ticks(1);
        assertEquals(GameCanvas.BATTLE, GameCanvas.gameState);
        return game.battle;
    }

    /** Plays skill from caster on group to its end, as Battle does each tick. */
    static void run(SkillRunner r, Skill skill, Actor2 caster, Actor2[] group) {
        // The targets are given through caster.group, which is set before begin.
        caster.group = group;
        r.begin(skill, caster);
        // The 200-tick bound makes a skill that never ends fail the assertNull below instead of
        // hanging.
        for (int i = 0; i < 200 && r.skill != null; i++) {
            r.update();
            r.applyEffects();
        }
        assertNull(r.skill);
    }

    @Test
    public void battleIsFoughtAndWon() throws Exception {
        Battle b = meetWolf();
        Actor wolf = b.monster;
        Hero h = (Hero) GameCanvas.party.elementAt(0);
        int level = h.tracker.level, attack = h.attack;
        assertEquals(3, b.enemies.length);
        assertEquals(GameCanvas.battlePoints.altXPoints[1], b.enemies[1].x);
        assertEquals(h.maxHp, b.partyMembers[0].hp);
        Emu.ticks(11);                               // the opening pause, then the first turn
        assertEquals(Battle.CHOOSE, b.mode);
        Emu.press(-2);                               // the skills stand in a column
        assertEquals(1, b.cursor);
        Emu.press(-1);
        Actor2 foe = b.enemies[0];
        // With dodge 0 the hit cannot miss, so foe.hp must drop.
        foe.dodge = 0;
        int hp = foe.hp;
        Emu.press(-5);                               // 攻击
        assertEquals(Battle.TARGET, b.mode);
        Emu.press(-5);                               // the first enemy
        Emu.ticks(10);
        assertTrue(foe.hp < hp);
        ItemDef stone = GameCanvas.findItem(20);     // 赤焰石, each wolf's drop once its 金创药 is stolen
        int stones = GameCanvas.playerStats.getCount(stone);
        for (int i = 0; i < b.enemies.length; i++) {
            // Every enemy is left at 1 hp and cannot dodge, so the next hits end the battle.
            // Removing the first drop leaves 赤焰石 as the only one, three in all.
            b.enemies[i].hp = 1;
            b.enemies[i].dodge = 0;
            b.enemies[i].drops.removeElementAt(0);
        }
        // Keep confirming; 1000 presses bound the loop if the battle never ends.
        for (int i = 0; i < 1000 && GameCanvas.gameState == GameCanvas.BATTLE; i++) {
            Emu.press(-5);
        }
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);
        assertNotNull(game.message);                 // the result, over the map
        // The check is > 0, not >= 0: the drop list does not start the message.
        assertTrue(game.messageText.indexOf("获得赤焰石、赤焰石、赤焰石") > 0);
        assertEquals(stones + 3, GameCanvas.playerStats.getCount(stone));
        assertTrue(h.tracker.level > level);
        assertTrue(h.attack > attack);
        // The beaten wolf leaves both the map and its encounter entry.
        assertFalse(game.sprites.contains(wolf));
        assertFalse(game.encounters.containsKey(wolf));
    }

    @Test
    public void levelThresholdsAndGrowth() {
        LevelTracker t = new LevelTracker();
        t.config = new RankRecord();
        t.config.expBonus = 5;
        t.config.growthDivisor = 3;
        t.config.defenseDivisor = 4;
        t.setLevel(1);
        assertEquals(4, t.xpNeeded);                 // 1 * 1 + 3
        t.addXp(10);
        assertEquals(1, t.countLevelUps());          // 4, then 2 * 2 + 3 = 7 more
        t.addXp(1);
        // 4 + 7 = 11 xp now covers both thresholds.
        assertEquals(2, t.countLevelUps());
        // gainLevels clears xp and sets the next threshold: 3 * 3 + 3 = 12.
        t.gainLevels(2);
        assertEquals(3, t.level);
        assertEquals(0, t.xp);
        assertEquals(12, t.xpNeeded);
        assertEquals(21 + 22, t.hpGrowth);             // 1 + level / kind + 20 per level
        assertEquals(11 + 11, t.defenseGrowth);            // 1 + level / level + 10
        t.gainLevels(7);
        assertEquals(130, t.xpNeeded);               // level 10: 100 + 30
        t.gainLevels(87);
        // From level 97, five more levels would reach 102, but the level stops at 99.
        t.gainLevels(5);
        assertEquals(99, t.level);                   // the top level
    }

    @Test
    public void projectilesPerKind() throws Exception {
        Battle b = meetWolf();
        Actor2 caster = b.partyMembers[0];
        caster.group = b.enemies;
        SkillRunner r = new SkillRunner();
        r.begin(GameCanvas.findSkill(1), caster);  // kind 19: one shot at the first target
        assertEquals(1, r.projectiles.length);
        // Aimed at the first target, so the shot starts on that target's row.
        assertEquals(b.enemies[0].y, r.projectiles[0].y);
        r.begin(GameCanvas.findSkill(11), caster); // kind 4: one per target
        assertEquals(3, r.projectiles.length);
        assertEquals(b.enemies[2].x, r.projectiles[2].x);
        r.begin(kind(1), caster);                    // held, then released together
        assertTrue(r.projectiles[0].paused && r.projectiles[2].paused);
        // One update releases all the held shots.
        r.update();
        assertFalse(r.projectiles[0].paused || r.projectiles[2].paused);
        r.begin(kind(22), caster);
        assertEquals(160, r.projectiles[0].y);
        r.begin(kind(34), caster);                   // three stages: from the caster, then onto each target
        assertEquals(caster.x + 30, r.projectiles[0].x);
        // The bound makes a stall fail at the assertion rather than hang.
        for (int i = 0; i < 100 && r.projectiles[0].phase < 2; i++) {
            r.update();
        }
        assertEquals(2, r.projectiles[0].phase);
        assertEquals(b.enemies[1].y + 50, r.projectiles[1].y);
        // A fresh runner, so nothing from the previous skill carries over.
        r = new SkillRunner();
        r.begin(GameCanvas.findSkill(10), caster); // kind 0: the caster's effect first
        // Checked before each update: there are still no shots through the 31st update.
        for (int i = 0; i < 31; i++) {
            assertNull(r.projectiles);
            r.update();
        }
        assertEquals(100, r.projectiles[0].x);
    }

    /**
     * A minimal skill of the given kind on a shared animation. hitBonus 100 is the value the tests
     * restore on the sword skill.
     */
    static Skill kind(int kind) {
        Skill s = new Skill();
        s.animName = "s_jian";
        s.frameNames = new String[] {"s_jian"};
        s.kind = kind;
        s.hitBonus = 100;
        return s;
    }

    @Test
    public void damageBuffsHealsAndStealing() throws Exception {
        Battle b = meetWolf();
        SkillRunner r = new SkillRunner();
        Actor2 member = b.partyMembers[0], foe = b.enemies[0];
        // pendingDamage fixes the hit, so hp falls by exactly 37 whatever the roll.
        foe.pendingDamage = 37;
        run(r, GameCanvas.findSkill(1), member, new Actor2[] {foe});
        assertEquals(foe.maxHp - 37, foe.hp);

        run(r, GameCanvas.findSkill(8), member, b.partyMembers);   // 金刚咒: defence +15 for the party
        assertEquals(15, b.partyMembers[2].buffTotal);
        member.hp = 150;
        run(r, GameCanvas.findSkill(7), member, b.partyMembers);   // 甘霖咒: 20 percent of the hp
        assertEquals(180, member.hp);

        member.setAction((byte) Actor2.FREEZE, (byte) 2);            // frozen for two turns
        // Each frozen turn is lost and counts down; on the third turn the member can act.
        assertFalse(member.startTurn());
        assertFalse(member.startTurn());
        assertTrue(member.startTurn());

        Skill steal = GameCanvas.findSkill(9);
        ItemDef drop = (ItemDef) foe.drops.elementAt(0);
        int count = GameCanvas.playerStats.getCount(drop);
        // A chance of 100 makes the steal certain, and finally restores 50 for the other tests.
        steal.chance = 100;
        try {
            run(r, steal, member, new Actor2[] {foe});
        } finally {
            steal.chance = 50;
        }
        assertEquals(count + 1, GameCanvas.playerStats.getCount(drop));
        assertEquals("获得" + drop, Battle.statusText);
        // Once stolen, the item leaves the enemy's drops.
        assertFalse(foe.drops.contains(drop));
    }

    /** Ticks until it is a's turn to choose. */
    static void untilTurnOf(Battle b, Actor2 a) {
        // Bounded at 300 ticks; the caller's asserts fail if the turn never comes.
        for (int i = 0; i < 300 && !(b.current == a && b.mode == Battle.CHOOSE); i++) {
            Emu.ticks(1);
        }
    }

    @Test
    public void itemActsOnAMember() throws Exception {
        Battle b = meetWolf();
        Actor2 frozen = b.partyMembers[1], fallen = b.partyMembers[2];
        ItemDef herb = GameCanvas.findItem(9);        // 解毒草: cures, hp 20; last in the 物品 tab
        int herbs = GameCanvas.playerStats.getCount(herb);
        frozen.hp = 10;
        frozen.setAction((byte) Actor2.FREEZE, (byte) 2);
        fallen.hp = 0;
        // Set only for this use and restored in finally, so later uses of the herb cost a turn.
        herb.noTurnCost = true;
        try {
            untilTurnOf(b, b.partyMembers[0]);
            Emu.keys(-1, -1, -5, -1, -5, -2, -5);     // 物品 (above 逃跑), 解毒草, for 灵儿
        } finally {
            herb.noTurnCost = false;
        }
        // 10 + 20.
        assertEquals(30, frozen.hp);
        assertFalse(frozen.hasStatus(Actor2.FREEZE) || frozen.incapacitated);
        assertEquals(herbs - 1, GameCanvas.playerStats.getCount(herb));
        assertTrue(b.mode == Battle.CHOOSE && b.current == b.partyMembers[0]);   // 不消耗回合
        Emu.keys(-5, -2, -2, -2, -2, -2, -5, -2, -2, -5);                       // 还魂香 for 石坚
        assertEquals(1 + 50, fallen.hp);
        // The revive item costs the turn, unlike the herb above.
        assertTrue(b.partyMembers[0].turnOver);
    }

    @Test
    public void fleeSpendsAnEscapeItem() throws Exception {
        Battle b = meetWolf();
        Hero h = (Hero) GameCanvas.party.elementAt(0);
        int xp = h.tracker.xp;
        ItemDef talisman = GameCanvas.findItem(10);   // 遁地符, one in the bag
        // Take the only talisman away so the first flee attempt fails.
        GameCanvas.playerStats.addItem(talisman, -1);
        untilTurnOf(b, b.partyMembers[0]);
        Emu.keys(-1, -5);                             // 逃跑, last in the list
        assertEquals("没有可以逃跑的道具", Battle.statusText);
        assertEquals(Battle.CHOOSE, b.mode);
        GameCanvas.playerStats.addItem(talisman, 1);
        Emu.press(-5);
        Emu.ticks(20);
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);   // and the wolf, gone home, does not meet the hero again
        assertEquals(0, GameCanvas.playerStats.getCount(talisman));
        // Fleeing gives no experience.
        assertEquals(xp, h.tracker.xp);
        assertTrue(game.encounters.containsKey(b.monster));
    }

    /** The damage of the first member's 流云剑 on the first wolf of a new battle, pet index pet equipped (-1: none). */
    int firstHit(int pet) throws Exception {
        Battle b = meetWolf();
        Hero.equipPet(pet);
        // With no crit and no dodge, the only spread left is the damage roll.
        b.partyMembers[0].crit = 0;
        b.enemies[0].dodge = 0;
        untilTurnOf(b, b.partyMembers[0]);
        Emu.keys(-2, -5, -5);
        Emu.ticks(10);
        // The enemy started at full hp, so the difference is the damage.
        return b.enemies[0].maxHp - b.enemies[0].hp;
    }

    @Test
    public void petAddsToSkillDamage() throws Exception {
        Emu.game();                                   // the data tables
        Skill sword = GameCanvas.findSkill(1);
        sword.hitBonus = 10;                          // so that 云鹤's 10 points stand out of the 90-110% roll
        try {
            assertTrue(firstHit(1) > firstHit(-1));   // 云鹤 (pet id 2) is the second pet
        } finally {
            sword.hitBonus = 100;
        }
    }

    @Test
    public void petResistGoesIntoTheEnemiesAilmentRolls() throws Exception {
        Battle b = meetWolf();
        Hero.equipPet(0);                                // 啸月: 异常抗性 25%
        // With the other two members down, only the first member acts for the party.
        b.partyMembers[1].hp = b.partyMembers[2].hp = 0;
        untilTurnOf(b, b.partyMembers[0]);
        Emu.keys(-5, -5);                             // 攻击: the party's own rolls meet no resist
        assertEquals(0, Actor2.statusResist);
        // Wait, at most 100 ticks, while side stays 0.
        for (int i = 0; i < 100 && b.side == 0; i++) {
            Emu.ticks(1);                             // until a wolf casts on the party
        }
        assertEquals(25, Actor2.statusResist);
    }

    @Test
    public void wornStoneSkillIsCast() throws Exception {
        Battle b = meetWolf();
        Hero h = (Hero) GameCanvas.party.elementAt(0);
        GemSet piece = (GemSet) GameCanvas.playerStats.getGemsWithEmptySlot().elementAt(0);
        piece.addGem(GameCanvas.findItem(23));        // 紫雷石: 附加技能 紫雷引
        h.setEquipment(piece.gemType.slot, piece);
        untilTurnOf(b, b.partyMembers[0]);
        int qi = b.partyMembers[0].qi;
        Emu.keys(-2, -2, -2, -2, -5, -5);             // after 攻击 and the three own skills
        assertEquals("云飞：紫雷引", Battle.statusText);
        // The stone's skill spends its 14 qi just like an own skill.
        assertEquals(qi - 14, b.partyMembers[0].qi);
    }

    @Test
    public void wornPiecesStunAndPoison() throws Exception {
        Battle b = meetWolf();
        Hero h = (Hero) GameCanvas.party.elementAt(0);
        BonusItem sword = GameCanvas.findEquip(3), pendant = GameCanvas.findEquip(7);   // 眩晕5, 中毒5
        // 100 makes both effects certain; finally puts back the table values of 5.
        sword.stunBonus = pendant.poisonBonus = 100;
        try {
            h.setEquipment(sword.slot, new GemSet(sword));
            h.setEquipment(pendant.slot, new GemSet(pendant));
            b.partyMembers[1].hp = b.partyMembers[2].hp = 0;    // 云飞 alone: the first wolf acts next
            Actor2 foe = b.enemies[0];
            untilTurnOf(b, b.partyMembers[0]);
            Emu.keys(-5, -5);
            for (int i = 0; i < 100 && !foe.hasStatus(Actor2.STUN); i++) {
                Emu.ticks(1);
            }
            int hp = foe.hp;
            for (int i = 0; i < 100 && b.current != foe; i++) {
                Emu.ticks(1);
            }
            // Stunned, the wolf loses its turn.
            assertEquals("山狼无法行动", Battle.statusText);
            // Poison takes a twelfth of max hp on the wolf's turn, for example 12 from 144.
            assertEquals(hp - foe.maxHp / 12, foe.hp);
        } finally {
            sword.stunBonus = pendant.poisonBonus = 5;
        }
    }

    @Test
    public void buffLastsItsSkillsTurns() throws Exception {
        Battle b = meetWolf();
        Skill guard = GameCanvas.findSkill(8);      // 金刚咒, 灵儿's third skill
        Actor2 ling = b.partyMembers[1];
        // Two turns instead of three, so the test sees the buff run out.
        guard.buffTurns = 2;
        try {
            b.partyMembers[0].hp = b.partyMembers[2].hp = 0;
            ling.dodge = 100;
            untilTurnOf(b, ling);
            Emu.keys(-2, -2, -2, -5);
            untilTurnOf(b, ling);
            assertEquals(15, ling.buffTotal);         // a turn left
            Emu.keys(-5, -5);
            untilTurnOf(b, ling);
            // The buff is gone after its second turn.
            assertEquals(0, ling.buffTotal);
        } finally {
            guard.buffTurns = 3;
        }
    }
}
