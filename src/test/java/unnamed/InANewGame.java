package unnamed;

import org.junit.After;
import org.junit.Before;

/** Each test starts in a new game on the map (Emu.newGame) and leaves no message box open. */
public abstract class InANewGame {
    GameCanvas game;
    GameMenu menu;
    Hero hero;

    @Before
    public void newGame() throws Exception {
        game = Emu.newGame();
        menu = game.menu;
        hero = game.hero;
    }

    @After
    public void closeBoxes() {
        // The canvas is shared across tests, so any box left open would reach the next test.
        game.loadMenu();
    }
}
