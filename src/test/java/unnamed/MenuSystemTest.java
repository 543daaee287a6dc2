/*
 * Drives the menu by keys from a new game, checking the menuState codes for the task list, saving,
 * loading, volume, help and the return question. snapshot turns the state a save is expected to
 * keep into one string. The save test compares the text before saving with the text after loading
 * over a changed game. Key -6 opens the hub, -5 confirms, -7 goes back, and -1 to -4 move.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The task list, and the system menu with saves, volume, help and the title. */
public class MenuSystemTest extends InANewGame {
    @Test
    public void taskListShowsEachDescription() {
        // substring(0, 2 * i + 1) keeps i + 1 characters and the i newlines between them: i = 1
        // gives 一\n二, two lines.
        for (int i = 0; i < 3; i++) {                   // task i's text has i + 1 lines
            ((Buff) GameCanvas.tasks.elementAt(i)).state.text = "一\n二\n三".substring(0, 2 * i + 1);
        }
        Emu.keys(-6, -4, -4, -4, -4, -5);               // hub -> 任务
        assertEquals(5, menu.menuState);
        // No task text exists until a task is opened.
        assertNull(menu.infoText);
        Emu.keys(-5);
        assertEquals(23, menu.menuState);
        assertEquals(1, menu.infoText.getLines());
        Emu.keys(-2, -2);
        assertEquals(3, menu.infoText.getLines());
        Emu.keys(-2);                                   // wraps to the first task
        assertEquals(1, menu.infoText.getLines());
        Emu.keys(-7, -7);
        assertEquals(0, menu.menuState);
    }

    /** Everything a save keeps, as text. */
    static String snapshot(GameCanvas game) {
        // The order is hero position, money and points, bag items and gems, then for each party
        // member level, xp, rank, stats, equipment names with - for an empty slot, and skill names
        // with levels.
        StringBuffer sb = new StringBuffer();
        sb.append(game.hero.x).append(',').append(game.hero.y).append(' ');
        sb.append(GameCanvas.playerStats.balance).append(',').append(GameCanvas.playerStats.points).append(' ');
        sb.append(Arrays.toString(GameCanvas.playerStats.toItemArray()));
        sb.append(Arrays.toString(GameCanvas.playerStats.toGemArray())).append('\n');
        for (int i = 0; i < GameCanvas.party.size(); i++) {
            Hero h = (Hero) GameCanvas.party.elementAt(i);
            sb.append(h.tracker.level).append(',').append(h.tracker.xp).append(',').append(h.rank).append(' ');
            sb.append(Arrays.toString(new int[] {h.hp, h.maxHp, h.qi, h.maxQi, h.attack, h.defense, h.dodge, h.crit}));
            for (int e = 0; e < h.equipment.length; e++) {
                sb.append(h.equipment[e] == null ? "-" : h.equipment[e].gemType.name);
            }
            for (int s = 0; s < h.skills.size(); s++) {
                Skill k = (Skill) h.skills.elementAt(s);
                sb.append(' ').append(k.name).append(k.level);
            }
            sb.append('\n');
        }
        // Pets by name, level and xp, then the equipped pet's index, which is -1 when no owned pet
        // is equipped.
        for (int i = 0; i < GameCanvas.ownedPets.size(); i++) {
            Template t = ((Growth) GameCanvas.ownedPets.elementAt(i)).template;
            sb.append(t.name).append(t.level).append(',').append(t.xp).append(' ');
        }
        sb.append(GameCanvas.ownedPets.indexOf(Hero.equippedPet));
        java.util.Vector pieces = GameCanvas.socketedPieces();
        for (int i = 0; i < pieces.size(); i++) {
            GemSet g = (GemSet) pieces.elementAt(i);
            // Socketed pieces with no gems array add nothing; an empty socket writes -.
            for (int k = 0; g.gems != null && k < g.gems.length; k++) {
                sb.append(g.gems[k] == null ? "-" : g.gems[k].name);
            }
        }
        for (int i = 0; i < GameCanvas.tasks.size(); i++) {
            // One character per task: x for done, o otherwise.
            sb.append(((Buff) GameCanvas.tasks.elementAt(i)).state.done ? 'x' : 'o');
        }
        return sb.toString();
    }

    @Test
    public void saveThenLoadGivesBackPartyBagMoneyAndPlace() {
        Hero ling = (Hero) GameCanvas.party.elementAt(1);
        hero.setPosition(100, 200);
        hero.setEquipment(0, (GemSet) GameCanvas.playerStats.getItems((byte) 0).elementAt(2));
        hero.setEquipment(1, (GemSet) GameCanvas.playerStats.getItems((byte) 1).elementAt(0));
        // A stone goes in socket 1 of the worn weapon and one is added to the bag's second weapon,
        // so both worn and bag pieces are saved.
        hero.equipment[0].gems[1] = GameCanvas.findItem(20);  // stones in a worn and a bag piece
        ((GemSet) GameCanvas.playerStats.getItems((byte) 0).elementAt(1)).addGem(GameCanvas.findItem(23));
        hero.refreshStats();
        hero.hp = 50;
        hero.setTrainingLevel(1);
        ling.tracker.gainLevels(3);
        ling.tracker.xp = 7;
        ling.maxHpExtra = 50;
        ling.refreshStats();
        // Dropping the first form and levelling the second puts the hero in the upgraded state.
        hero.removeSkill(GameCanvas.findSkill(1));   // 流云剑 upgraded
        hero.setSkillLevel(GameCanvas.findSkill(2), 1);
        GameCanvas.playerStats.addItem(GameCanvas.findItem(1), -3);
        GameCanvas.playerStats.balance = 1234;
        GameCanvas.playerStats.points = 77;
        Hero.equipPet(1);
        ((Growth) GameCanvas.ownedPets.elementAt(1)).template.xp = 9;
        ((Buff) GameCanvas.tasks.elementAt(2)).state.done = true;
        String saved = snapshot(game);

        Emu.keys(-6, -3, -5);                           // hub -> system
        assertEquals(6, menu.menuState);
        // From the first slot, two downs choose the third, index 2 in slotUsed and slotNames.
        Emu.keys(-5, -2, -2, -5);                       // 保存游戏 -> slot 3
        assertEquals(6, menu.menuState);
        assertTrue(game.slotUsed[2]);
        assertTrue(game.slotNames[2].startsWith("云飞"));
        Emu.keys(-5, -7, -7);                           // close the line and the menu

        // hero is read again after resetGame; moving it to 8,8 makes sure the snapshot differs
        // before loading.
        game.resetGame();                           // a changed game, loaded over from the menu
        hero = game.hero;
        hero.setPosition(8, 8);
        assertFalse(saved.equals(snapshot(game)));
        Emu.keys(-6, -5, -2, -5, -2, -2, -5);           // system -> 读取进度 -> slot 3
        assertTrue(menu.active);
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);
        assertEquals(saved, snapshot(game));
    }

    @Test
    public void saveRefusedInTheVoidAndEmptySlotNotLoaded() {
        // Saving with flyActive set is refused with a message and leaves the system menu open.
        game.flyActive = true;
        Emu.keys(-6, -3, -5, -5);
        assertEquals(6, menu.menuState);
        assertNotNull(game.message);
        game.flyActive = false;
        // With the first slot marked empty, the load refuses it; the menu is inactive here, while
        // a successful load leaves it active.
        game.slotUsed[0] = false;
        Emu.keys(-5, -2, -5, -5);                       // 读取进度 on an empty slot
        assertEquals(6, menu.menuState);
        assertFalse(menu.active);
        assertNotNull(game.message);
    }

    @Test
    public void volumeHelpAndBackFromTheReturnQuestion() {
        // Right adds 20 (60 to 80); four lefts reach 0 and turn music off; one more left wraps to
        // 100 and turns music on.
        game.volume = 60;
        Emu.keys(-6, -3, -5, -2, -2, -5);               // system -> 游戏设置
        assertEquals(32, menu.menuState);
        Emu.keys(-4);
        assertEquals(80, game.volume);
        Emu.keys(-3, -3, -3, -3);
        assertEquals(0, game.volume);
        assertFalse(game.musicOn);
        Emu.keys(-3);                                   // left from silence wraps to full
        assertEquals(100, game.volume);
        assertTrue(game.musicOn);
        Emu.keys(-7, -2, -5);                           // 游戏帮助
        assertEquals(33, menu.menuState);
        assertNotNull(game.helpText);
        Emu.keys(-7, -2, -5);                           // 回主菜单?
        assertEquals(34, menu.menuState);
        Emu.keys(-7);                                   // back is no (yes: RankingTest goes to the title)
        assertEquals(6, menu.menuState);
        assertEquals(GameCanvas.MENU, GameCanvas.gameState);
    }
}
