package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The MIDlet starts on the title menu, and a new game puts the party on the map. */
public class StartTest {
    @Test
    public void titleThenNewGame() throws Exception {
        GameCanvas game = Emu.game();
        game.loadMenu();
        assertEquals(GameCanvas.TITLE, GameCanvas.gameState);
        assertNotNull(Display2.bigFont);
        // The title art must load through the resource loader before any menu is drawn.
        assertNotNull(game.resourceLoader.getBytes("/biaoti.a2"));
        Emu.press(-5);                               // 新游戏
        assertEquals(GameCanvas.MAP, GameCanvas.gameState);
        assertEquals(3, GameCanvas.party.size());
        // The hero is the first party member.
        assertSame(GameCanvas.party.elementAt(0), game.hero);
        assertTrue(game.sprites.size() > 0);
    }
}
