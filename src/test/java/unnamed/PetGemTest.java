package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The pets and gem screens of the menu hub, and the rules under them. */
public class PetGemTest extends InANewGame {
    /** Left soft key on the map opens the hub; the cursor steps to slot n and OK opens it. */
    void openHubSlot(int n) {
        // Left soft key opens the hub; each right press steps the cursor one slot; fire opens the
        // slot.
        Emu.press(-6);
        for (int i = 0; i < n; i++) {
            Emu.press(-4);
        }
        Emu.press(-5);
    }

    @Test
    public void petsEquipUpgradeAndFeed() {
        openHubSlot(2);
        assertEquals(3, game.menu.menuState);
        // The equip and feed steps below act on the first owned pet, so every level and xp check
        // reads this object.
        Growth pet = (Growth) GameCanvas.ownedPets.elementAt(0);
        Emu.press(-5);                                   // 13: 装备 / 提升 / 喂养
        Emu.press(-5);                                   // 装备
        assertSame(pet, Hero.equippedPet);
        assertTrue(game.sprites.contains(GameCanvas.companion));
        Emu.press(-5);                                   // closes the message
        Emu.press(-5);                                   // 卸下
        assertNull(Hero.equippedPet);
        assertNull(GameCanvas.companion);
        Emu.press(-5);

        Emu.press(-2);                                   // 提升: the cost panel
        Emu.press(-5);
        assertEquals(16, game.menu.menuState);
        Emu.press(-5);
        assertEquals(1, pet.template.level);
        // The upgrade cost is taken from the starting balance of 5000: 5000 - 100 = 4900.
        assertEquals(5000 - 100, GameCanvas.playerStats.balance);
        assertNotNull(game.message);                     // 升级成功!...
        Emu.press(-5);

        Emu.press(-2);                                   // 喂养: tab 物品
        Emu.press(-5);
        assertEquals(-14, game.menu.menuState);
        Emu.press(-5);
        Emu.press(-5);                                   // 金创药 (price 50): the tip
        assertEquals(-15, game.menu.menuState);
        Emu.press(-5);
        assertEquals(12, pet.template.xp);
        // One 金创药 is eaten, so the count drops by one to 4.
        assertEquals(4, GameCanvas.countItem(1));
        GemSet socketed = new GemSet(GameCanvas.findEquip(3));   // a second 玄冥剑, socketed
        socketed.addGem(GameCanvas.findItem(20));
        GameCanvas.playerStats.addGems(socketed, 1);
        Emu.press(-7);                                   // tab 装备: 玄冥剑 (price 4000) gives 1000
        Emu.press(-4);
        Emu.press(-5);
        Emu.keys(-4, -4, -4);                            // that very one, not the first 玄冥剑
        Emu.press(-5);
        Emu.press(-5);
        // Ten levels in all: one was bought above, and nine come from this feed, as the message
        // says.
        assertEquals(10, pet.template.level);
        assertEquals(112, pet.template.xp);
        assertEquals(1, GameCanvas.playerStats.getGemCount(GameCanvas.findEquip(3)));
        assertFalse(GameCanvas.playerStats.gemBuckets[0].contains(socketed));
        assertNotNull(game.message);                     // 啸月提升了9级
    }

    @Test
    public void gemsInlayOneSkillStoneAndRemove() {
        GameCanvas.playerStats.addItem(GameCanvas.findItem(23), 1);   // two 紫雷石 in the bag
        openHubSlot(5);
        assertEquals(GameMenu.GEMMENU, game.menu.menuState);
        Emu.press(-5);                                   // 镶嵌: items with a free socket
        Emu.press(-4);                                   // 寒铁剑, two sockets
        Emu.press(-5);
        assertEquals(GameMenu.GEMINLAY, game.menu.menuState);
        GemSet sword = game.menu.selectedItem;
        assertEquals(2, sword.gemType.id);
        // Three right presses step the cursor from stone 20 to stone 23.
        for (int i = 0; i < 3; i++) {
            Emu.press(-4);                               // stones 20, 21, 22, 23, 24: 紫雷石
        }
        Emu.press(-5);
        assertEquals(23, sword.gems[0].id);
        Emu.press(-5);
        Emu.press(-5);                                   // a second skill stone is refused
        assertNull(sword.gems[1]);
        // Two were held and one is now inlaid, so one is left in the bag.
        assertEquals(1, GameCanvas.countItem(23));
        Emu.press(-5);
        // Three left presses step the cursor back from 23 to 20.
        for (int i = 0; i < 3; i++) {
            Emu.press(-3);                               // 赤焰石
        }
        Emu.press(-5);
        assertEquals(20, sword.gems[1].id);
        assertEquals(1, GameCanvas.countItem(20));
        Emu.press(-5);

        Emu.press(-7);
        Emu.press(-7);
        Emu.press(-2);                                   // 拆除: items with a stone
        Emu.press(-5);
        assertSame(sword, game.menu.selectedItem);
        Emu.press(-5);                                   // socket 1
        assertEquals(GameMenu.GEMINLAYCHOICE, game.menu.menuState);
        Emu.press(-5);
        Emu.press(-5);                                   // 普通拆除: the stone is lost
        assertNull(sword.gems[0]);
        // Clearing the skill stone also clears the skill mark.
        assertEquals(-1, sword.lastSkillId);
        assertEquals(1, GameCanvas.countItem(23));
        Emu.press(-5);
        Emu.press(-2);                                   // socket 2
        Emu.press(-5);
        Emu.press(-2);                                   // 完美拆除: costs a 炫彩石, the stone comes back
        Emu.press(-5);
        assertNull(sword.gems[1]);
        assertEquals(2, GameCanvas.countItem(20));
        // The perfect removal spent one of the 炫彩石 held, leaving one.
        assertEquals(1, GameCanvas.countItem(28));
        assertEquals(GameMenu.GEMMENU, game.menu.menuState);   // nothing left to remove
    }

    @Test
    public void socketsFillTheFirstGapAndAPlainStoneKeepsTheSkillMark() {
        BonusItem sword = new BonusItem();
        sword.slotCount = 2;
        GemSet set = new GemSet(sword);
        ItemDef plain = new ItemDef();
        plain.skillId = -1;
        plain.attackGain = 10;
        ItemDef skill = new ItemDef();
        skill.skillId = 13;
        set.addGem(skill);
        set.addGem(plain);
        // The plain stone added after the skill stone leaves the skill mark at 13.
        assertEquals(13, set.lastSkillId);
        assertFalse(set.hasEmptySlot());
        assertFalse(set.addGem(plain));
        // Only the plain stone adds attack, so the sum is 10.
        assertEquals(10, set.sumStats()[0]);
        assertTrue(set.removeGem(0));
        // The freed slot 0 is filled again before any later slot.
        assertTrue(set.addGem(plain));
        assertSame(plain, set.gems[0]);
        assertEquals("", new GemSet(new BonusItem()).describeStats());
    }

    @Test
    public void growthStopsAtTheTopLevel() {
        Template t = new Template();
        t.maxLevel = 30;
        Growth g = new Growth(t);
        t.level = 29;
        t.xp = 0;
        g.updateCost();
        // Only one level is gained from 29 to the cap of 30. The rest of the xp stays in xp.
        assertEquals(1, g.addExp((short) 1000));         // one level is left below the cap
        assertEquals(30, t.level);
        assertEquals(300, t.xpNeeded);
        assertEquals(100, t.xp);
        // At the cap, paying gives no level either.
        assertFalse(g.levelUp());                        // nor by paying
        assertEquals(30, t.level);
    }
}
