package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A battle between the party and a group of the map monster's kind, started when the monster
 * reaches the hero. The party members take their turns first, then the enemies. On a party turn
 * the player picks a skill (up/down, OK) and, for a single-target skill, its target (right soft
 * key goes back); the SkillRunner plays it. 物品 picks an item of the bag's 物品 tab and the member
 * it is for, 逃跑 spends an item made for fleeing. A win gives experience and a drop of each enemy
 * and returns to the map, a loss returns to the title.
 */
public class Battle {
    static final int CHOOSE = 0, TARGET = 1, ACT = 2, ITEM = 3;
    /** The turn list's last two rows. */
    static final String ITEMS = "物品", FLEE = "逃跑";
    /** The plain attack every combatant has, first in the skill list. */
    static final int ATTACK_ID = 14;
    public static Hashtable imageCache = new Hashtable();
    public static int pauseTicks;
    public static String statusText;
    /** Floating numbers from showEffectOn: {kind, value, x, y, age}. */
    static Vector numbers = new Vector();
    static int flashColor, flashTicks, shakeTicks;

    public Actor2[] partyMembers;
    public Actor2[] enemies;
    Hero[] heroes;
    Actor monster;
    Unit unit;
    SkillRunner runner = new SkillRunner();
    Skill attackSkill;
    /** Whose turn it is: index in side 0 (party) or 1 (enemies). */
    Actor2 current;
    /**
     * Starts on the last enemy, so the first ++index wraps to side 0, index 0, and the party moves
     * first.
     */
    int side = 1, index;
    int mode = ACT;
    /** The rows to choose from: the turn list (skills, ITEMS, FLEE) or, in ITEM mode, the bag's items. */
    Vector choices;
    int cursor;
    Skill picked;
    /** The item whose member is being chosen, else null. */
    InventoryItem item;
    Actor2[] candidates;
    int target;
    /** 1 won, 2 fled, -1 lost, 0 still fighting. */
    int result;

    public Battle(Actor monster) {
        this.monster = monster;
        // The monster must have an entry in encounters; without one, unit is null and the next
        // line throws.
        unit = (Unit) GameCanvas.instance.encounters.get(monster);
        numbers.removeAllElements();
        flashTicks = shakeTicks = 0;
        pauseTicks = 10;
        statusText = unit.label + "出现了！";
        attackSkill = GameCanvas.findSkill(ATTACK_ID);
        PointTable points = GameCanvas.battlePoints;
        // Party members beyond the number of battle points do not fight.
        int n = Math.min(GameCanvas.party.size(), points.xPoints.length);
        partyMembers = new Actor2[n];
        heroes = new Hero[n];
        for (int i = 0; i < n; i++) {
            Hero h = heroes[i] = (Hero) GameCanvas.party.elementAt(i);
            Actor2 a = partyMembers[i] = new Actor2(h.unit.label, h.animation, 2, null);
            load(i);
            a.x = points.xPoints[i];
            a.y = points.yPoints[i];
        }
        // the monster's map animation, through Actor's loader and its cache
        ItemInfo info = GameCanvas.infoTable[unit.infoIndex];
        Actor look = new Actor();
        look.loadAnimation(info.actionName, info.frameNames);
        Animation anim = look.animation;
        // The enemy count comes from the battle points, not from the unit.
        enemies = new Actor2[points.altXPoints.length];
        for (int i = 0; i < enemies.length; i++) {
            Actor2 e = enemies[i] = new Actor2(unit.label, anim, 3, unit.stats);
            e.x = points.altXPoints[i];
            e.y = points.altYPoints[i];
            for (int d = 0; d < unit.rewards.length; d++) {
                e.drops.addElement(GameCanvas.findItem(unit.rewards[d]));
            }
        }
        // One below the end of the enemy group, so that nextTurn flips to the party on its first
        // call.
        index = enemies.length - 1;
    }

    /** Member i's battle figures from its Hero (finish copies hp and qi back). */
    void load(int i) {
        Hero h = heroes[i];
        Actor2 a = partyMembers[i];
        a.hp = h.hp;
        a.maxHp = h.maxHp;
        a.qi = h.qi;
        a.maxQi = h.maxQi;
        a.attack = h.attack;
        a.defense = h.defense;
        a.dodge = h.dodge;
        a.crit = h.crit;
    }

    public void update() {
        // Walks backwards so that removing an expired number never skips the next one. Each number
        // lives for 21 ticks.
        for (int i = numbers.size() - 1; i >= 0; i--) {
            int[] num = (int[]) numbers.elementAt(i);
            if (++num[4] > 20) {
                numbers.removeElementAt(i);
            }
        }
        flashTicks = Math.max(0, flashTicks - 1);
        shakeTicks = Math.max(0, shakeTicks - 1);
        // A pause freezes turns and input, but floating numbers, flash and shake keep running.
        if (pauseTicks > 0) {
            pauseTicks--;
            return;
        }
        if (result != 0) {
            finish();
        } else if (runner.skill != null) {
            // SkillRunner leaves applying the hits to its caller: once a tick while the skill runs
            runner.update();
            runner.applyEffects();
            if (runner.skill == null) {
                current.setPhase(0);
                // index still names the casting member here, because nextTurn has not run yet.
                if (side == 0 && current.activeSkill.actionMode == 0) {
                    rollPieces();
                }
            }
        } else if (current == null || current.turnOver) {
            // Win is checked first: if both sides fall together, the battle counts as won.
            if (living(enemies).length == 0) {
                result = 1;
                statusText = "战斗胜利！";
                pauseTicks = 15;
            } else if (living(partyMembers).length == 0) {
                result = -1;
                statusText = "全军覆没……";
                pauseTicks = 30;
            } else {
                nextTurn();
            }
        } else if (mode == CHOOSE || mode == ITEM) {
            chooseSkill();
        } else if (mode == TARGET) {
            chooseTarget();
        }
    }

    Actor2[] group(int s) {
        return s == 0 ? partyMembers : enemies;
    }

    static Actor2[] living(Actor2[] group) {
        Vector v = new Vector();
        for (int i = 0; i < group.length; i++) {
            if (group[i].hp > 0) {
                v.addElement(group[i]);
            }
        }
        Actor2[] a = new Actor2[v.size()];
        v.copyInto(a);
        return a;
    }

    /** The next living combatant in turn order starts its turn. */
    void nextTurn() {
        // Terminates only because update calls this while both sides still have someone living.
        do {
            if (++index >= group(side).length) {
                side ^= 1;
                index = 0;
            }
            current = group(side)[index];
        } while (current.hp <= 0);
        mode = ACT;
        // startTurn applies burn and poison first, so the combatant may fall here; the message
        // tells "can't act" apart from "fell".
        if (!current.startTurn()) {
            statusText = current.name + (current.hp > 0 ? "无法行动" : "倒下了");
            current.turnOver = true;
            pauseTicks = 10;
        } else if (side == 1 || current.hasStatus(Actor2.CHARM)) {
            autoAct();
        } else {
            turnList();
            cursor = 0;
            statusText = current.name + "的回合";
        }
    }

    /** The current member's turn list: 攻击, its skills, the skills of stones in its worn pieces, 物品, 逃跑. */
    void turnList() {
        // index is a party index here, because side is 0 on this path.
        Hero h = heroes[index];
        choices = new Vector();
        choices.addElement(attackSkill);
        for (int i = 0; i < h.skills.size(); i++) {
            choices.addElement(h.skills.elementAt(i));
        }
        for (int i = 0; i < h.equipment.length; i++) {
            if (h.equipment[i] != null && h.equipment[i].lastSkillId >= 0) {
                choices.addElement(GameCanvas.findSkill(h.equipment[i].lastSkillId));
            }
        }
        choices.addElement(ITEMS);
        choices.addElement(FLEE);
        mode = CHOOSE;
    }

    /** A row of the turn list, or in ITEM mode an item (right soft key goes back to the turn list). */
    void chooseSkill() {
        int n = choices.size();
        if (GameCanvas.isUpPressed()) {
            cursor = (cursor + n - 1) % n;
        } else if (GameCanvas.isDownPressed()) {
            cursor = (cursor + 1) % n;
        } else if (mode == ITEM && Display2.consumeKey(10, true)) {
            turnList();
            // Going back from the item list puts the cursor on the 物品 row again.
            cursor = choices.indexOf(ITEMS);
        } else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
            Object row = choices.elementAt(cursor);
            if (row instanceof InventoryItem) {
                item = (InventoryItem) row;
                candidates = partyMembers;
                target = 0;
                mode = TARGET;
                return;
            }
            // Identity comparison works because the rows are the same ITEMS and FLEE objects added
            // in turnList.
            if (row == ITEMS) {
                Vector bag = GameCanvas.playerStats.itemBuckets[0];
                if (bag.isEmpty()) {
                    statusText = "物品栏为空";
                } else {
                    // choices now refers to the bag vector itself, so changes to the bag show in
                    // the list.
                    choices = bag;
                    cursor = 0;
                    mode = ITEM;
                }
                return;
            }
            if (row == FLEE) {
                flee();
                return;
            }
            picked = (Skill) row;
            // heals and buffs go to the own side, everything else to the enemies
            Actor2[] pool = living(picked.actionMode == 1 ? partyMembers : enemies);
            // Qi is checked before silence, so a skill that costs too much reports 真气不足 even when
            // silenced.
            if (picked.costQi > current.qi) {
                statusText = "真气不足";
            } else if (cursor > 0 && current.hasStatus(Actor2.SILENCE)) {
                statusText = "沉默中，无法施展技能";
            } else if (picked.hitCount > 1) {
                start(picked, pool);
            } else {
                candidates = pool;
                target = 0;
                mode = TARGET;
            }
        }
    }

    void chooseTarget() {
        if (GameCanvas.isUpPressed()) {
            target = (target + candidates.length - 1) % candidates.length;
        } else if (GameCanvas.isDownPressed()) {
            target = (target + 1) % candidates.length;
        } else if (GameCanvas.isOkPressed() || Display2.consumeKey(9, true)) {
            if (item != null) {
                useItem();
            } else {
                start(picked, new Actor2[] {candidates[target]});
            }
        } else if (Display2.consumeKey(10, true)) {
            // Backing out while an item is picked returns to the item list, which choices still
            // holds.
            mode = item != null ? ITEM : CHOOSE;
            item = null;
        }
    }

    /**
     * The item acts on the chosen member as from the bag (Hero.applyItem on its Hero, whose
     * figures then come back); a curing one clears the member's statuses. The turn ends unless
     * the item keeps it.
     */
    void useItem() {
        Hero h = heroes[target];
        Actor2 a = partyMembers[target];
        // The battle hp and qi go into the Hero first so that applyItem works on current values.
        // load then copies every figure back.
        h.hp = a.hp;
        h.qi = a.qi;
        h.applyItem(item);
        load(target);
        if (item.item.curesStatus) {
            // Only the bits are cleared; a status afflicted later sets its own count again.
            a.statusBits = 0;
            a.incapacitated = false;
        }
        statusText = current.name + "使用了" + item.item.name;
        if (item.item.noTurnCost) {
            turnList();
            cursor = choices.indexOf(ITEMS);
        } else {
            current.turnOver = true;
            mode = ACT;
            pauseTicks = 10;
        }
        item = null;
    }

    /** 逃跑: one item made for fleeing is spent and the battle ends; without one the turn stays. */
    void flee() {
        Vector items = GameCanvas.playerStats.getUsableItems();
        for (int i = 0; i < items.size(); i++) {
            ItemDef d = ((InventoryItem) items.elementAt(i)).item;
            if (d.escapesWithItem) {
                // A count of -1 spends one of the item.
                GameCanvas.playerStats.addItem(d, -1);
                statusText = "使用" + d.name + "逃离了战斗";
                result = 2;
                mode = ACT;
                pauseTicks = 15;
                return;
            }
        }
        statusText = "没有可以逃跑的道具";
    }

    /**
     * After a member's damaging skill, each piece it wears rolls its 眩晕, 昏睡 (two turns), 中毒
     * (until cured) and 秒杀 chances on each target still standing.
     */
    void rollPieces() {
        GemSet[] worn = heroes[index].equipment;
        // current.group still holds the targets of the skill that just finished.
        for (int t = 0; t < current.group.length; t++) {
            Actor2 a = current.group[t];
            // Rolls stop for a target as soon as it has fallen.
            for (int i = 0; i < worn.length && a.hp > 0; i++) {
                if (worn[i] != null) {
                    BonusItem b = worn[i].gemType;
                    if (Draw.random(0, 100) < b.stunBonus) {
                        a.afflict(Actor2.STUN, 2);
                    }
                    if (Draw.random(0, 100) < b.sleepBonus) {
                        a.afflict(Actor2.SLEEP, 2);
                    }
                    if (Draw.random(0, 100) < b.poisonBonus) {
                        a.afflict(Actor2.POISON, 0);
                    }
                    if (Draw.random(0, 100) < b.instantKill) {
                        showEffectOn((byte) 1, a.hp, a);
                        a.reduceHp(a.hp);
                        statusText = a.name + "被秒杀";
                    }
                }
            }
        }
    }

    /**
     * An enemy's or a charmed member's turn: an enemy's own skill when it has the qi and is not
     * silenced, else the plain attack, on a random foe (a charmed one hits its own side).
     */
    void autoAct() {
        Skill s = attackSkill;
        // All enemies share the unit's one skill; a charmed member always uses the plain attack.
        Skill own = GameCanvas.findSkill(unit.skillId);
        if (side == 1 && own != null && own.costQi <= current.qi && !current.hasStatus(Actor2.SILENCE)) {
            s = own;
        }
        // A charmed member attacks the party, and a charmed enemy attacks the enemies; everyone
        // else attacks the other side.
        Actor2[] foes = living((side == 0) != current.hasStatus(Actor2.CHARM) ? enemies : partyMembers);
        start(s, s.hitCount > 1 ? foes : new Actor2[] {foes[Draw.random(0, foes.length)]});
    }

    /**
     * The current combatant casts skill on group: SkillRunner targets the caster's group. The
     * equipped pet adds its 技能加成 to the party's skills and its 异常抗性 against the enemies'.
     */
    void start(Skill skill, Actor2[] group) {
        Template pet = Hero.equippedPet == null ? null : Hero.equippedPet.template;
        // Both statics are reset on every start, so a bonus never carries over to the other side's
        // skill.
        Actor2.skillBonus = pet != null && side == 0 ? pet.skillBonus : 0;
        Actor2.statusResist = pet != null && side == 1 ? pet.statusResist : 0;
        current.qi -= skill.costQi;
        current.group = group;
        current.activeSkill = skill;
        current.setPhase(2);
        statusText = current.name + "：" + skill.name;
        mode = ACT;
        runner.begin(skill, current);
    }

    /**
     * The end. A win gives each living member exp for every enemy through its LevelTracker and
     * one drop of each enemy, copies hp and qi back, removes the monster from the map and returns
     * there; fleeing only copies hp and qi back and sends the monster home, so that it does not
     * start the battle again at once; a loss goes back to the title.
     */
    void finish() {
        GameCanvas game = GameCanvas.instance;
        if (result < 0) {
            game.loadMenu();
            return;
        }
        // Example: unit exp 12 against 3 enemies gives 36 to each member still standing.
        int exp = unit.exp * enemies.length;
        StringBuffer text = new StringBuffer("战斗胜利！获得经验").append(exp);
        for (int i = 0; i < heroes.length; i++) {
            Hero h = heroes[i];
            h.hp = partyMembers[i].hp;
            h.qi = partyMembers[i].qi;
            // Fallen members get no exp; their hp of 0 is still copied back.
            if (h.hp > 0 && result == 1) {
                h.tracker.addXp(exp);
                int n = h.tracker.countLevelUps();
                if (n > 0) {
                    h.tracker.gainLevels(n);
                    text.append('\n').append(h.unit.label).append("升到").append(h.tracker.level).append("级");
                }
            }
            h.refreshStats();
        }
        GameCanvas.gameState = GameCanvas.MAP;
        if (result == 2) {
            // Sent back to its home point so that it does not reach the hero again at once.
            monster.setPosition(monster.homeX, monster.homeY);
            return;
        }
        String gained = "";
        for (int i = 0; i < enemies.length; i++) {
            Vector drops = enemies[i].drops;
            if (!drops.isEmpty()) {
                ItemDef d = (ItemDef) drops.elementAt(Draw.random(0, drops.size()));
                GameCanvas.playerStats.addItem(d, 1);
                // Each name is prefixed with "、"; substring(1) below drops the first one.
                gained = gained + "、" + d;
            }
        }
        if (gained.length() > 0) {
            text.append("\n获得").append(gained.substring(1));
        }
        game.removeSprite(monster);
        game.encounters.remove(monster);
        game.showSpeechAligned(text.toString(), (byte) 0, (byte) 0, false);
    }

    public void paint(Graphics g) {
        Display2.applyClip(g);
        Draw.fillBox(g, 0, 0, 240, 320, 0x1c3050, 0x4a5a30, true);
        // Alternates between +3 and -3 on each tick while the shake lasts.
        int shake = shakeTicks > 0 ? (shakeTicks % 2 == 0 ? 3 : -3) : 0;
        g.translate(shake, 0);
        StringUtil font = Display2.smallFont;
        for (int s = 0; s < 2; s++) {
            for (int i = 0; i < group(s).length; i++) {
                Actor2 a = group(s)[i];
                a.paint(g);
                if (a.hp > 0) {
                    int color = a == current && runner.skill == null ? 0xffff00 : 0xffffff;
                    font.drawText(g, a.hp + " " + a.statusLabel(), a.x, a.y - font.getHeight(), color, 0, (byte) 1);
                }
            }
        }
        runner.draw(g);
        Display2.applyClip(g);
        for (int i = 0; i < numbers.size(); i++) {
            int[] num = (int[]) numbers.elementAt(i);
            // Kinds 3 and 4 read as gains; a damage of 0 reads as 闪避.
            String text = num[0] >= 3 ? "+" + num[1] : num[1] == 0 ? "闪避" : "-" + num[1];
            int color = num[0] == 1 ? 0xff3030 : num[0] == 2 ? 0xff9020 : num[0] == 3 ? 0x40ff40 : 0x40a0ff;
            Display2.bigFont.drawText(g, text, num[2], num[3] - num[4], color, 0, (byte) 1);
        }
        g.translate(-shake, 0);
        if (mode == TARGET) {
            Actor2 t = candidates[target];
            g.setColor(0xffff00);
            g.drawRect(t.x - 2, t.y - 2, 36, 52);
        }
        paintPanels(g);
        if (flashTicks > 0) {
            Draw.fillRect(g, 0x80000000 | flashColor, 0, 0, 240, 320);
        }
    }

    /** The top panel: the status line and the list to choose from; the bottom one: the party's hp and qi. */
    void paintPanels(Graphics g) {
        StringUtil font = Display2.smallFont;
        int row = font.getHeight() + 2;
        GameCanvas.drawFrame(g, 0, 0, 240, 26 + 4 * row, false);
        Display2.bigFont.drawText(g, statusText == null ? "" : statusText, 6, 4, 0xffffff, 0, (byte) 1);
        if (mode != ACT) {
            // Shows 4 rows, scrolling only once the cursor passes the fourth row, which keeps the
            // cursor on the bottom row.
            int first = Math.max(0, cursor - 3);
            for (int i = first; i < choices.size() && i < first + 4; i++) {
                Object o = choices.elementAt(i);
                int color = i != cursor ? 0xffffff : mode != TARGET ? 0xffff00 : 0xc0c000;
                int y = 24 + (i - first) * row;
                if (o instanceof Skill) {
                    Skill s = (Skill) o;
                    if (s.costQi > current.qi) {
                        color = 0x808080;
                    }
                    font.drawText(g, "气" + s.costQi, 110, y, color, 0, (byte) 1);
                }
                font.drawText(g, o.toString(), 12, y, color, 0, (byte) 1);
            }
            if (mode == TARGET) {
                font.drawText(g, "选择目标", 170, 24, 0xffff00, 0, (byte) 1);
            }
        }
        GameCanvas.drawFrame(g, 0, 320 - 3 * row - 8, 240, 3 * row + 8, false);
        for (int i = 0; i < partyMembers.length; i++) {
            Actor2 a = partyMembers[i];
            int y = 320 - 3 * row - 4 + i * row;
            int color = a.hp <= 0 ? 0x808080 : a == current ? 0xffff00 : 0xffffff;
            font.drawText(g, a.name, 8, y, color, 0, (byte) 1);
            font.drawText(g, "生命" + a.hp + "/" + a.maxHp, 56, y, color, 0, (byte) 1);
            font.drawText(g, "真气" + a.qi + "/" + a.maxQi, 150, y, color, 0, (byte) 1);
        }
    }

    /** kind 1: a flash of color (a dark one stands in for a sound); kind 4: the screen shakes. */
    public static void showEffect(byte kind, int color) {
        // Any kind other than 4 flashes the color for 2 ticks; the color's top byte is dropped.
        if (kind == 4) {
            shakeTicks = 6;
        } else {
            flashColor = color & 0xffffff;
            flashTicks = 2;
        }
    }

    /**
     * A number rising from target: kind 1 damage, 2 damage from a buff or a burn, 3 hp gained,
     * 4 qi gained. Damage 0 reads as a dodge.
     */
    public static void showEffectOn(byte kind, int value, Actor2 target) {
        numbers.addElement(new int[] {kind, value, target.x + 4, target.y + 4, 0});
    }
}
