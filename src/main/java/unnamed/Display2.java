package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers for key state, clipping, fonts and cached image loading
 */
public class Display2 {
    // Key handling system
    public static int keyIndex = -1;       // Currently pressed key (-1 = none)
    public static int altKeyIndex = -1;   // Alternate key state (-1 = none)
    
    // Font resources
    public static StringUtil smallFont;   // Small system font
    public static StringUtil bigFont;     // Font loaded from /12.fn
    
    // Clipping system (restricts drawing to specific screen areas)
    public static int clipX;     // Clip rectangle X position
    public static int clipY;     // Clip rectangle Y position
    public static int clipW;     // Clip rectangle width
    public static int clipH;     // Clip rectangle height
    
    // Image cache (prevents redundant loading)
    public static Hashtable imageCache = new Hashtable();

    // Initialize font resources
    public static void initFonts() {
        // The small font is a system font, and the big font is loaded from a resource file when
        // this runs.
        smallFont = new StringUtil(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        bigFont = new StringUtil("/12.fn");
    }

    // Check if display system is ready (always true in this implementation)
    public static boolean isReady() {
        return true;
    }

    // Set clipping rectangle (restricts drawing to specified area)
    public static void setClipRect(int x, int y, int w, int h) {
        // Only the values are stored; they take effect when applyClip is called.
        clipX = x; clipY = y; clipW = w; clipH = h;
    }

    // Key conversion functions (maps key codes to game-specific indices)
    public static int keyToIndex(int key) {
        switch (key) {
            case 1: return 0;  // UP key
            case 2: return 1;  // DOWN key
            case 3: return 2;  // LEFT key
            case 4: return 3;  // RIGHT key
            case 5: return 4;  // SELECT key
            default: return -1;
        }
    }
    
    public static int keyToExtIndex(int key) {
        switch (key) {
            case 6:  return 9;   // left soft key
            case 7:  return 10;  // right soft key
            case 35: return 21;  // POUND/HASH key
            case 42: return 22;  // STAR/ASTERISK key
            default:
                if (key >= 48 && key <= 57) {  // Digits 0-9
                    // The digit codes 48 to 57 are the ASCII values of '0' to '9', so they map to
                    // indices 11 to 20, just above extended keys 9 and 10.
                    return 11 + (key - 48);    // Maps 0→11, 1→12, ..., 9→20
                }
                return -1;
        }
    }

    // Primary key input setter (converts key code to game index)
    public static void setKey(int key) {
        // Negative key codes are folded to their absolute value, so -1 and 1 give the same index.
        int abs = Math.abs(key);
        keyIndex = keyToIndex(abs);
        // Direction and select keys are looked up first, and the extended table is used only when
        // they give -1.
        if (keyIndex < 0) {
            keyIndex = keyToExtIndex(abs);
        }
    }
    
    // Alternate key input setter
    public static void setAltKey(int key) {
        int abs = Math.abs(key);
        altKeyIndex = keyToIndex(abs);
        if (altKeyIndex < 0) {
            altKeyIndex = keyToExtIndex(abs);
        }
    }

    // Key state check helpers
    public static final boolean hasKey() {
        return keyIndex >= 0;
    }
    
    public static final boolean hasAltKey() {
        return altKeyIndex >= 0;
    }

    // Check key input (returns true if matching key is pressed, optionally consuming it)
    public static final boolean consumeKey(int index, boolean consume) {
        // Only the primary key state is consumed; altKeyIndex is left as it is.
        boolean pressed = (keyIndex == index);
        if (consume && pressed) {
            keyIndex = -1;  // Mark as consumed
        }
        return pressed;
    }

    // Clear all key states
    public static void clearKeys() {
        keyIndex = -1;
        altKeyIndex = -1;
    }
    
    public static void clearKey() {
        keyIndex = -1;
    }
    
    public static void clearAltKey() {
        altKeyIndex = -1;
    }

    // Apply current clipping rectangle to graphics context
    public static void applyClip(Graphics g) {
        g.setClip(clipX, clipY, clipW, clipH);
    }

    // Fill current clip region with solid color
    public static void fillClip(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(clipX, clipY, clipW, clipH);
    }

    // Load image with caching (avoids redundant loading)
    public static Image loadImage(String path) {
        if (imageCache.containsKey(path)) {
            // A path stays loaded until it is removed (Actor.releaseAnimation). A null result is
            // also cached.
            return (Image) imageCache.get(path);
        }
        Image image = Draw.loadImage(path);
        imageCache.put(path, image);
        return image;
    }
}
