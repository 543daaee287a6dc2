package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 7: the ranking and the score upload, through the ranking client stand-in. */
public class RankingTest {
    /** Read under the canvas lock, which the answer holds while it fills the screen. */
    static void waitForAnswer(RankingScreen r) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            synchronized (GameCanvas.instance) {
                if (r.loaded) {
                    return;
                }
            }
            Thread.sleep(20);
        }
        fail("no answer");
    }

    static void pick(int titleItem) {
        GameCanvas.instance.loadMenu();
        for (int i = 0; i < titleItem; i++) {
            Emu.press(-2);
        }
        Emu.press(-5);
    }

    @Test
    public void theLastGamesScoreIsUploadedAndRanked() throws Exception {
        GameCanvas game = Emu.newGame();            // a fresh menu: the hub starts at its first slot
        pick(0);                                    // 新游戏
        GameCanvas.playerStats.points = 777;
        Emu.keys(-6, -3, -5, -2, -2, -2, -2, -5, -5);   // hub -> system -> 回主菜单 -> yes
        assertEquals(GameCanvas.TITLE, GameCanvas.gameState);
        assertEquals(500, GameCanvas.playerStats.points);   // the next game is already set up
        pick(3);                                    // 上传积分
        assertEquals(GameCanvas.UPLOAD, GameCanvas.gameState);
        assertEquals(777, game.ranking.promptType);
        Emu.press(-6);                              // 免费上传
        waitForAnswer(game.ranking);
        Emu.press(-7);
        assertEquals(GameCanvas.TITLE, GameCanvas.gameState);

        pick(2);                                    // 积分排行
        assertEquals(GameCanvas.RANKING, GameCanvas.gameState);
        waitForAnswer(game.ranking);
        assertEquals("富甲天下", game.ranking.names[0]);
        assertEquals("777", game.ranking.scores[0]);
        Emu.press(-7);
        assertEquals(GameCanvas.TITLE, GameCanvas.gameState);
    }

    @Test
    public void parseRanksKeepsTenRowsAndAnEmptyAnswerMeansNoData() throws Exception {
        RankingScreen r = new RankingScreen(null, null, null, 0, 0);
        String rows = "a|12";
        for (int i = 0; i < 11; i++) {
            rows = rows + "|#|p" + i + "|" + i;
        }
        r.parseRanks(rows);
        assertEquals(10, r.names.length);
        assertEquals("a", r.names[0]);
        assertEquals("p8", r.names[9]);
        r.parseRanks("");
        assertNull(r.names);
        assertNull(r.scores);
    }
}
