package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The shop (right soft key on the map) and the rank upgrade (key 0 on the map). */
public class ShopRankTest extends InANewGame {
    @Before
    public void allowPurchases() {
        GameCanvas.canSave = true;
    }

    @Test
    public void shopBuysAndSells() {
        PointsBook bag = GameCanvas.playerStats;
        // The start already holds one 青铜剑, so buying two makes three.
        BonusItem sword = GameCanvas.findEquip(1);
        Emu.press(-7);
        assertEquals(35, game.menu.menuState);
        Emu.press(-5);                                   // 购买: 青铜剑, 300
        Emu.press(-5);
        assertEquals(38, game.menu.menuState);
        Emu.press(-1);                                   // quantity 2
        Emu.press(-5);
        // Two at 300 each: 5000 - 600 = 4400.
        assertEquals(5000 - 600, bag.balance);
        assertEquals(3, bag.getGemCount(sword));
        // Each bought piece is its own object, so a stone set in one does not appear in another.
        assertNotSame(bag.gemBuckets[0].elementAt(3), bag.gemBuckets[0].elementAt(4));
        Emu.press(-5);

        Emu.press(-5);                                   // 21 of them cost more than is held
        Emu.press(-4);
        Emu.press(-1);
        Emu.press(-1);
        Emu.press(-5);
        assertNotNull(game.choice);                      // 金钱不足!是否购买?
        Emu.press(-5);                                   // 是: the stand-in leaves it unpaid
        assertNull(game.choice);
        assertNotNull(game.message);
        // The billing answer is unpaid, so the balance stays at 4400.
        assertEquals(4400, bag.balance);
        Emu.press(-5);
        Emu.press(-7);

        Emu.press(-2);                                   // 金创药, 50: at most 99 are carried
        Emu.press(-4);
        // With these 94 the bag holds 99 金创药, so the buy is refused.
        bag.addItem(GameCanvas.findItem(1), 94);
        Emu.press(-5);
        assertEquals(36, game.menu.menuState);           // 你无法携带更多
        Emu.press(-5);
        bag.addItem(GameCanvas.findItem(1), -10);
        Emu.press(-5);
        // The quantity stops at 10, the room left after taking 10 away. The check gives 99 held
        // and 10 × 50 = 500 paid.
        for (int i = 0; i < 15; i++) {
            Emu.press(-1);
        }
        Emu.press(-5);
        assertEquals(99, GameCanvas.countItem(1));
        assertEquals(4400 - 500, bag.balance);
        Emu.press(-5);

        Emu.press(-7);
        Emu.press(-4);                                   // 出售: a piece goes alone for a tenth
        Emu.press(-5);
        assertEquals(37, game.menu.menuState);
        // The fourth 青铜剑 gets a stone, to show a sale removes that object and not the first equal
        // one.
        GemSet socketed = (GemSet) bag.gemBuckets[0].elementAt(3);
        socketed.addGem(GameCanvas.findItem(20));
        Emu.keys(-4, -4, -4, -5);                        // that very 青铜剑, not the first one
        Emu.press(-4);                                   // ones: stays at 1
        Emu.press(-1);
        Emu.press(-5);
        // One piece at a tenth of 300 is 30, added to 4400 - 500 = 3900.
        assertEquals(3900 + 30, bag.balance);
        assertEquals(2, bag.getGemCount(sword));
        assertFalse(bag.gemBuckets[0].contains(socketed));
        Emu.press(-5);
        Emu.press(-7);
        Emu.press(-7);
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);
    }

    @Test
    public void rankUpgradeSpendsPotential() {
        Hero hero = game.hero;
        int hp = hero.maxHp;
        Emu.press(48);
        assertEquals(27, game.menu.menuState);
        Emu.press(-5);                                   // 凝神 (100): its gains are shown
        assertEquals(28, game.menu.menuState);
        Emu.press(-5);
        assertEquals(0, hero.rank);
        // 凝神 costs 100 of the 500 points.
        assertEquals(400, GameCanvas.playerStats.points);
        assertEquals(hp + 50, hero.maxHp);
        Emu.press(-5);
        Emu.press(-2);                                   // a later rank waits for the next one
        Emu.press(-5);
        assertEquals(27, game.menu.menuState);
        Emu.press(-5);
        Emu.press(-1);
        Emu.press(-5);                                   // 聚气 (300)
        Emu.press(-5);
        assertEquals(1, hero.rank);
        // 聚气 costs 300: 400 - 300 = 100.
        assertEquals(100, GameCanvas.playerStats.points);
        Emu.press(-5);
        // 600 is more than the 100 left, so the rank stays at 1.
        Emu.press(-5);                                   // 通脉 (600): 潜能不足
        assertEquals(1, hero.rank);
        assertEquals(27, game.menu.menuState);
        Emu.press(-5);
        Emu.press(-7);
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);

        // The last index of rankTable is the top rank.
        hero.setTrainingLevel(GameCanvas.rankTable.length - 1);
        Emu.press(48);                                   // the top rank: only the message
        assertEquals(29, game.menu.menuState);
        Emu.press(-5);
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);
    }
}
