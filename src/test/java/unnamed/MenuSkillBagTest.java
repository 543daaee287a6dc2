package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Skills used and upgraded from the menu, and the bag. */
public class MenuSkillBagTest extends InANewGame {
    @Test
    public void healingSkillSpendsQiAndRestoresHp() {
        // Party index 1 is 灵儿, the target chosen below.
        Hero ling = (Hero) GameCanvas.party.elementAt(1);
        ling.hp = 10;
        int qi = hero.qi;
        Emu.keys(-6, -4, -5, -5);                       // hub -> skills -> 云飞's skills
        assertEquals(9, menu.menuState);
        Emu.keys(-2, -5);                               // 回春术 -> 使用/取消
        assertEquals("回春术", menu.selectedSkill.name);
        assertEquals(10, menu.menuState);
        Emu.keys(-5, -4, -5);                           // 使用 -> on 灵儿
        assertEquals(9, menu.menuState);
        // The skill restores 30% of max HP with integer division. With maxHp 205: 10 + 61 = 71.
        assertEquals(10 + ling.maxHp * 30 / 100, ling.hp);
        // The skill costs 10 qi, so 5 is short.
        assertEquals(qi - 10, hero.qi);
        assertNotNull(game.message);

        hero.qi = 5;                                // short of qi: refused, nothing spent
        Emu.keys(-5, -5, -5);
        assertEquals(10, menu.menuState);
        assertEquals(5, hero.qi);
        assertNotNull(game.message);
    }

    @Test
    public void upgradeCostsMoneyAndEndsWithTheChain() {
        // Skills 1, 2 and 3 are 流云剑 and its second and third forms. Each upgrade replaces the
        // skill in hero.skills.
        Skill first = GameCanvas.findSkill(1), second = GameCanvas.findSkill(2), third = GameCanvas.findSkill(3);
        int money = GameCanvas.playerStats.balance;
        Emu.keys(-6, -4, -5, -5, -5);                   // 流云剑 -> 升级/取消
        assertEquals(10, menu.menuState);
        Emu.keys(-5, -5);                               // 升级 -> the next form's panel -> buy
        assertEquals(money - first.costGold, GameCanvas.playerStats.balance);
        assertFalse(hero.skills.contains(first));
        assertTrue(hero.skills.contains(second));
        assertEquals(9, menu.menuState);
        // The list is rebuilt after the upgrade and holds one line per skill.
        assertEquals(hero.skills.size(), menu.skillList.getLineCount());
        for (int i = 0; i < hero.skills.size(); i++) {  // the list shows the skills as they are now
            assertEquals(hero.skills.elementAt(i).toString(), menu.skillList.getItem(i));
        }

        GameCanvas.playerStats.balance = 0;         // no money: the purchase offer
        Emu.keys(-5, -2, -2, -5, -5, -5);               // close the line, down to 流云剑二重, 升级, buy
        assertSame(second, menu.selectedSkill);
        assertNotNull(game.choice);
        Emu.keys(-4, -5);                               // 否
        assertTrue(hero.skills.contains(second));
        billing.Billing.answer = true;                  // back answers no: billing is not asked
        Emu.keys(-5, -7);
        // Billing.answer is static, so it is reset for the tests that follow.
        billing.Billing.answer = false;
        assertNull(game.choice);
        assertEquals(0, GameCanvas.playerStats.balance);

        GameCanvas.playerStats.balance = money;
        // With the money back, one OK on the same panel buys the second form.
        Emu.keys(-5);
        assertEquals(money - second.costGold, GameCanvas.playerStats.balance);
        assertTrue(hero.skills.contains(third));
        Emu.keys(-5, -2, -2, -5);                       // 流云剑三重 is the last form: no more upgrade
        assertSame(third, menu.selectedSkill);
        assertEquals(9, menu.menuState);
        assertNotNull(game.message);
    }

    @Test
    public void bagTabsAndItemUseWithinTheCaps() {
        hero.hp = 10;
        Emu.keys(-6, -4, -4, -4, -5);                   // hub -> bag, tab 物品
        assertEquals(4, menu.menuState);
        Emu.keys(-4);                                   // tab 特殊
        assertEquals("遁地符", menu.currentItem.item.name);
        Emu.keys(-4, -5, -5);                           // tab 任务: shown, not used
        assertEquals("青玉佩", menu.currentItem.item.name);
        assertEquals(20, menu.menuState);
        assertNotNull(game.message);
        Emu.keys(-5, -7, -4, -5);                       // back to the tabs, 物品 -> 金创药
        assertEquals("金创药", menu.currentItem.item.name);
        assertTrue(menu.currentItem.getDescription().indexOf("生命恢复100点") >= 0);
        assertTrue(menu.currentItem.getDescription().indexOf("不消耗回合") < 0);
        Emu.keys(-5, -5, -5);                           // 使用 -> on 云飞
        // 金创药 restores 100: 10 + 100 = 110.
        assertEquals(110, hero.hp);
        // One was used, leaving 4.
        assertEquals(4, GameCanvas.countItem(1));
        assertEquals(22, menu.menuState);

        ItemDef pill = GameCanvas.findItem(5);      // 培元丹: max hp +50, capped at 99999
        Emu.keys(-5, -7, -4, -4, -4, -4);
        Emu.ticks(1);
        assertSame(pill, menu.currentItem.item);
        int maxHp = hero.maxHp;
        // This brings max HP exactly to 99999, so another +50 would pass the cap.
        hero.maxHpExtra = 99999 - hero.maxHpBase;
        Emu.keys(-5, -5, -5);
        assertEquals(1, GameCanvas.countItem(5));     // refused at the cap
        hero.maxHpExtra = 0;
        // refreshStats recomputes maxHp from base and extra before the second try.
        hero.refreshStats();
        Emu.keys(-5, -5);
        assertEquals(maxHp + 50, hero.maxHp);
        assertEquals(0, GameCanvas.countItem(5));
        assertEquals(20, menu.menuState);            // the last one: back to the items
        Emu.keys(-5, -7, -7, -3, -3, -3, -5);           // the status screen shows the new maximum
        assertEquals(1, menu.menuState);
        assertEquals(hero.maxHp, menu.baseStats[0]);
    }
}
