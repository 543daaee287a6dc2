package unnamed;

import java.io.InputStream;

import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.*;
import org.microemu.device.impl.*;
import org.microemu.device.j2se.*;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Headless MicroEmulator set-up for tests that need Font, Image or Graphics: a 240x320 device
 * with in-memory record stores, made once per JVM. game() also starts the MIDlet once.
 */
public class Emu {
    /**
     * Set only at the end of a successful init(), so a failed set-up is tried again on the next
     * call.
     */
    private static boolean ready;
    private static GameCanvas game;

    /**
     * The MIDlet started as the host starts it; its tick thread is then stopped so that tests step
     * the game themselves with press() and tick().
     */
    public static synchronized GameCanvas game() throws Exception {
        // The MIDlet is started once per JVM; later calls return the same canvas with whatever
        // state the last test left.
        if (game == null) {
            init();
            GameMidlet m = new GameMidlet();
            // The MIDlet is made current before startApp, as the host does when it starts one.
            MIDletBridge.setCurrentMIDlet(m);
            MIDletBridge.getMIDletAccess(m).startApp();
            game = GameCanvas.instance;
            game.running = false;
            // A pause after clearing running, before any test steps the game on the caller's
            // thread.
            Thread.sleep(300);
        }
        return game;
    }

    /** A new game on the map with a fresh menu, as the title's 新游戏 leaves it. */
    public static GameCanvas newGame() throws Exception {
        game();
        // Order matters: boxes are closed first, then the game is reset, then a fresh GameMenu is
        // made, so no menu position carries over from an earlier test.
        game.loadMenu();
        game.resetGame();
        game.menu = new GameMenu();
        GameCanvas.gameState = GameCanvas.MAP;
        return game;
    }

    public static void keys(int... codes) {
        for (int i = 0; i < codes.length; i++) {
            press(codes[i]);
        }
    }

    /** One key press as the canvas receives it, then one game tick. */
    public static void press(int keyCode) {
        // The tick runs between press and release, so it sees the key held down.
        game.keyPressed(keyCode);
        game.tick();
        game.keyReleased(keyCode);
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            game.tick();
        }
    }

    public static synchronized void init() {
        if (ready) {
            return;
        }
        EmulatorContext ctx = new EmulatorContext() {
            private final DisplayComponent dc = new NoUiDisplayComponent();
            private final InputMethod im = new J2SEInputMethod();
            private final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            private final FontManager fm = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            // Resources come from the test class path.
            public InputStream getResourceAsStream(String name) { return Emu.class.getResourceAsStream(name); }
            public boolean platformRequest(String url) { return false; }
        };
        Common common = new Common(ctx);
        // Record stores live in memory, so saves made by tests last only for this JVM.
        common.setRecordStoreManager(new MemoryRecordStoreManager());
        try {
            DeviceImpl device = DeviceImpl.create(ctx, Emu.class.getClassLoader(), DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class);
            ((DeviceDisplayImpl) device.getDeviceDisplay()).setDisplayRectangle(new Rectangle(0, 0, 240, 320));
            DeviceFactory.setDevice(device);
        } catch (Exception e) {
            // Checked set-up errors become unchecked, so callers need not declare them; ready
            // stays false.
            throw new IllegalStateException("emulator set-up failed: " + e);
        }
        ready = true;
    }
}
