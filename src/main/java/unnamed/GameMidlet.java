package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows the game canvas, which runs everything else.
 */
public class GameMidlet extends MIDlet {
    protected void startApp() {
        // startApp runs again after a pause, so the canvas is built only once.
        if (GameCanvas.instance == null) {
            Display.getDisplay(this).setCurrent(new GameCanvas(this));
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
