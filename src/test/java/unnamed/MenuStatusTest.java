package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The menu hub, and status and equipment, driven by keys as GameCanvas passes them. */
public class MenuStatusTest extends InANewGame {
    @Test
    public void hubOpensEachSlotAndBackClosesTheMenu() {
        Emu.press(-6);
        assertEquals(GameCanvas.MENU, GameCanvas.gameState);
        assertEquals(0, menu.menuState);
        // The state each hub slot opens, in slot order. -7 always returns to 0.
        int[] opens = {1, 2, 3, 4, 5, 40, 6};
        for (int slot = 0; slot < opens.length; slot++) {
            Emu.press(-5);
            assertEquals("slot " + slot, opens[slot], menu.menuState);
            Emu.press(-7);
            assertEquals(0, menu.menuState);
            Emu.press(-4);                          // next slot
        }
        // Seven rights from slot 0 come back to slot 0.
        Emu.press(-5);                              // wrapped round to slot 0
        assertEquals(1, menu.menuState);
        Emu.keys(-7, -3, -5);                           // left from slot 0 wraps to the system slot
        assertEquals(6, menu.menuState);
        Emu.keys(-7, -7);
        assertTrue(menu.active);
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);

        GameCanvas.ownedPets.removeAllElements(); // no pet: the pet slot only tells so
        Emu.keys(-6, -4, -4, -4, -5);                   // the hub keeps its slot: 6 -> 0 -> 1 -> 2
        assertEquals(0, menu.menuState);
        assertNotNull(game.message);
        Emu.press(-5);
        // The pet list cannot be reached by keys with no pet, so the state is set directly.
        menu.menuState = 3;                         // the pet list with no pet: back still returns
        Emu.press(-7);
        assertEquals(0, menu.menuState);
    }

    @Test
    public void emptySlotWithNothingToEquipKeepsTheSlots() {
        // Bucket 2 holds pendants.
        GameCanvas.playerStats.gemBuckets[2].removeAllElements();   // no pendant in the bag
        Emu.keys(-6, -5, -5, -2, -2, -5);               // 云飞's pendant slot
        assertEquals(7, menu.menuState);
        assertNotNull(game.message);
    }

    @Test
    public void equipPreviewThenEquipReplaceViewAndUnequip() {
        int attack = hero.attack;
        BonusItem bronze = GameCanvas.findEquip(1), iron = GameCanvas.findEquip(2);
        GemSet socketed = new GemSet(iron);             // a second 寒铁剑, socketed, last in the bag
        socketed.addGem(GameCanvas.findItem(21));
        GameCanvas.playerStats.addGems(socketed, 1);
        Emu.keys(-6, -5, -5);                           // hub -> hero 云飞 -> his slots (weapon)
        assertEquals(7, menu.menuState);
        assertEquals(attack, menu.baseStats[2]);
        // An empty slot opens the bag list (8). A filled one opens a popup (-9).
        Emu.press(-5);                              // empty slot: the weapons in the bag
        assertEquals(8, menu.menuState);
        // 青铜剑 adds 15 attack.
        assertEquals(attack + 15, menu.previewStats[2]);   // preview with 青铜剑
        Emu.keys(-5, -5);                               // 装备
        assertSame(bronze, hero.equipment[0].gemType);
        assertEquals(attack + 15, hero.attack);
        // The only 青铜剑 in the bag is now worn.
        assertEquals(0, GameCanvas.playerStats.getGemCount(bronze));
        assertNotNull(game.message);
        Emu.keys(-5, -7, -5);                           // close the line, back to the slots, filled slot
        assertEquals(-9, menu.menuState);
        Emu.keys(-2, -5);                               // 替换
        assertEquals(8, menu.menuState);
        // 寒铁剑 adds 35 attack and 3 crit.
        assertEquals(attack + 35, menu.previewStats[2]);   // 寒铁剑 instead of 青铜剑
        assertEquals(hero.crit + 3, menu.previewStats[5]);
        Emu.keys(-5, -5);                               // the popup keeps 替换's place: 查看, the sheet
        assertEquals(-7, menu.menuState);
        // The sheet lists two attributes, and attack 35 is listed first.
        assertEquals(2, menu.attrCount);
        assertEquals(35, menu.attrValues[0]);
        Emu.press(-7);
        assertEquals(8, menu.menuState);
        Emu.keys(-4, -4, -5, -1, -5, -5);               // 装备 the socketed 寒铁剑: 青铜剑 goes back to the bag
        assertSame(socketed, hero.equipment[0]);
        assertFalse(GameCanvas.playerStats.gemBuckets[0].contains(socketed));
        assertEquals(attack + 35, hero.attack);
        // Replacing puts the worn piece back in the bag.
        assertEquals(1, GameCanvas.playerStats.getGemCount(bronze));
        Emu.keys(-7, -5, -5);                           // back to the slots, filled slot, 卸下
        assertEquals(7, menu.menuState);
        assertNull(hero.equipment[0]);
        assertEquals(attack, hero.attack);
        assertEquals(attack, menu.baseStats[2]);       // the panel shows the stats without it
        // The bag's own 寒铁剑 plus the socketed one just taken off.
        assertEquals(2, GameCanvas.playerStats.getGemCount(iron));
        Emu.keys(-7, -7);
        assertEquals(0, menu.menuState);
    }

    @Test
    public void setBonusInPreviewStatsAndSheet() {
        GemSet armour = (GemSet) GameCanvas.playerStats.getItems((byte) 1).elementAt(0);
        GemSet pendant = (GemSet) GameCanvas.playerStats.getItems((byte) 2).elementAt(0);
        assertEquals("玄冥甲", armour.gemType.name);
        int attack = hero.attack;
        hero.setEquipment(1, armour);
        hero.setEquipment(2, pendant);
        // Attack is read before the two pieces are worn, so the two-piece bonus adds 20.
        assertEquals(attack + 20, hero.attack);        // two pieces of 玄冥
        int defense = hero.defense;

        Emu.keys(-6, -5, -5, -4);                       // slots stand in columns of three
        // With slots in columns of three, right moves from slot 0 to slot 3.
        assertEquals(3, menu.equipSlot);
        Emu.keys(-3, -2);                               // the armour slot shows the set rows
        assertTrue(menu.setBonusText.indexOf("二件:<c=05e300,000000,1>攻击力20</c>") > 0);
        assertTrue(menu.setBonusText.indexOf("三件:<c=7c7c7c,000000,1>攻击力40，防御力20</c>") > 0);
        Emu.keys(-1, -5, -4, -4);                       // weapon slot; 玄冥剑 is the third weapon
        Emu.ticks(1);
        assertEquals(8, menu.menuState);
        assertEquals("玄冥剑", ((GemSet) GameCanvas.playerStats.getItems((byte) 0).elementAt(2)).gemType.name);
        // The sword's 55, plus the three-piece bonus of 40 instead of the two-piece 20. Defense
        // was read with two pieces on, so only the three-piece 20 adds.
        assertEquals(attack + 55 + 40, menu.previewStats[2]);  // three pieces: 40 instead of 20
        assertEquals(defense + 20, menu.previewStats[3]);
        // An effect with no positive stat formats as an empty string.
        assertEquals("", menu.formatStats(new EffectData()));   // a bonus row with no positive stat
    }

    @Test
    public void attributeListHoldsAllElevenEffects() {
        BonusItem all = new BonusItem();
        // Each of the eleven effects is set to 1, so each gets a line, in field order.
        all.maxHpGain = all.maxQiGain = all.attackBonus = all.defenseBonus = all.dodgeBonus = all.critBonus = 1;
        all.stunBonus = all.poisonBonus = all.sleepBonus = all.instantKill = all.agility = 1;
        menu.buildEffectList(new GemSet(all));
        assertEquals(11, menu.attrCount);
        assertEquals("\u654f\u6377", menu.detailLines[10]);
    }
}
