package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The ranking and the score upload, through the ranking client stand-in. */
public class RankingTest {
    /** Read under the canvas lock, which the answer holds while it fills the screen. */
    static void waitForAnswer(RankingScreen r) throws InterruptedException {
        // Gives up after 100 × 20 ms, about two seconds.
        for (int i = 0; i < 100; i++) {
            // The answer thread holds this lock while it fills the screen. Reading loaded under
            // the lock means the rows are complete once it is true.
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

    /** What paintRanking writes, as " text@x" in order, through a font that records its calls. */
    static String drawn(RankingScreen r) {
        final StringBuffer sb = new StringBuffer();
        StringUtil font = Display2.smallFont;
        Display2.smallFont = new StringUtil(Font.getDefaultFont()) {
            public void drawText(Graphics g, String s, int x, int y, int color, int outline, byte style) {
                sb.append(' ').append(s).append('@').append(x);
            }
        };
        try {
            r.paintRanking(Image.createImage(240, 320).getGraphics(), 0, 0);
        } finally {
            Display2.smallFont = font;
        }
        return sb.toString();
    }

    static int x(String drawn, String text) {
        int at = drawn.indexOf(' ' + text + '@') + text.length() + 2;
        // Appending a space gives the last entry a terminator for indexOf.
        return Integer.parseInt(drawn.substring(at, (drawn + ' ').indexOf(' ', at)));
    }

    @Test
    public void theLastGamesScoreIsUploadedAndRanked() throws Exception {
        GameCanvas game = Emu.newGame();            // a fresh menu: the hub starts at its first slot
        GameCanvas.playerStats.points = 777;
        // Ends the running game with 777 points; returning to the title sets up a new game.
        Emu.keys(-6, -3, -5, -2, -2, -2, -2, -5, -5);   // hub -> system -> 回主菜单 -> yes
        assertEquals(GameCanvas.TITLE, GameCanvas.gameState);
        assertEquals(500, GameCanvas.playerStats.points);   // the next game is already set up
        pick(3);                                    // 上传积分
        assertEquals(GameCanvas.UPLOAD, GameCanvas.gameState);
        // The upload carries the last game's 777, not the 500 of the new game.
        assertEquals(777, game.ranking.uploadScore);
        Emu.press(-6);                              // 免费上传
        waitForAnswer(game.ranking);
        Emu.press(-7);
        assertEquals(GameCanvas.TITLE, GameCanvas.gameState);

        pick(2);                                    // 积分排行
        assertEquals(GameCanvas.RANKING, GameCanvas.gameState);
        waitForAnswer(game.ranking);
        String drawn = drawn(game.ranking);         // rank, score and name, each under its label
        assertEquals(x(drawn, "排名"), x(drawn, "1"));
        assertEquals(x(drawn, "积分"), x(drawn, "777"));
        assertEquals(x(drawn, "昵称"), x(drawn, "富甲天下"));
        Emu.press(-7);
        assertEquals(GameCanvas.TITLE, GameCanvas.gameState);
    }

    @Test
    public void parseRanksKeepsTenRowsAndAnEmptyAnswerMeansNoData() throws Exception {
        // parseRanks only fills names and scores, so no screen parts are needed.
        RankingScreen r = new RankingScreen(null, null, null, 0, 0);
        String rows = "a|12";
        // Adds 11 rows after "a", 12 in all. Keeping ten gives a, then p0 to p8, so names[9] is
        // "p8".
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
