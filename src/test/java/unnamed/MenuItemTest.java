/*
 * Paints and measures MenuItem boxes set in the small font, showing how colour tags and wrapping
 * come out. setUp runs once for the class, setting up the emulator before the fonts are made and
 * read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Tag parsing and wrapping of RichTextLayout, seen through MenuItem. */
public class MenuItemTest {
    private static final int RED = 0xFF0000;
    private static final int GREEN = 0x00FF00;
    private static StringUtil font;

    @BeforeClass
    public static void setUp() {
        Emu.init();
        Display2.initFonts();
        font = Display2.smallFont;
    }

    /**
     * GREEN in the Color is the colour for text outside any tag, which the paint test looks for
     * after </c>.
     */
    private static MenuItem box(String text, int width, byte mode) {
        return new MenuItem(text, width, font, new Color(GREEN, 0, (byte) 0), mode);
    }

    @Test
    public void colourTagChangesStyleAndCloseTagRestoresIt() {
        Image img = Image.createImage(200, 30);
        Graphics g = img.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 200, 30);
        // On a black background, the four tagged H should come out red and the four after </c>
        // green.
        box("<c=ff0000,000000,0>HHHH</c>HHHH", 200, (byte) 1).paint(g, 0, 0);

        // every red pixel lies left of every green one
        int[] px = new int[200 * 30];
        img.getRGB(px, 0, 200, 0, 0, 200, 30);
        int lastRed = -1;
        int firstGreen = 200;
        // The row stride is 200, so index i lies in column i % 200: index 405 is row 2, column 5.
        for (int i = 0; i < px.length; i++) {
            int c = px[i] & 0xFFFFFF;
            if (c == RED) {
                lastRed = Math.max(lastRed, i % 200);
            } else if (c == GREEN) {
                firstGreen = Math.min(firstGreen, i % 200);
            }
        }
        assertTrue("tag text drawn in red", lastRed >= 0);
        assertTrue("text after </c> drawn in green", firstGreen < 200);
        assertTrue(lastRed < firstGreen);
    }

    @Test
    public void wideTextWrapsAndNewlinesBreak() {
        int w = font.charWidth('W') * 3;
        // Three W fit on a line, so ten wrap as 3 + 3 + 3 + 1 into 4 lines.
        assertEquals(4, box("WWWWWWWWWW", w, (byte) 1).getLines());
        assertEquals(3, box("a\nb\nc", 200, (byte) 1).getLines());
        assertEquals(1, box("a<", 200, (byte) 1).getLines());   // a '<' that ends the text is text
        // tags take no room on the line
        assertEquals(1, box("<c=ff0000,000000,1>WWW</c>", w, (byte) 1).getLines());
        // mode 0 does not wrap: only the newline breaks
        assertEquals(2, box("WWWWWWWWWW\nW", w, (byte) 0).getLines());
    }
}
