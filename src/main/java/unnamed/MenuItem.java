package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box of rich text (see RichTextLayout) that scrolls upwards when its lines are taller than
 * the box: item descriptions, the help text and the ranking prompt.
 */
public class MenuItem {
    // ticks to wait at the top and at the end before scrolling on
    private static final int PAUSE = 20;

    private RichTextLayout layout;
    private int width;
    private byte mode;         // 1 wraps at width, 0 breaks only at '\n'
    private int height;        // visible box height in pixels
    private int lineHeight;    // row spacing
    private int speed;         // pixels scrolled per tick
    private int scroll;        // pixels scrolled so far
    private int pause;         // ticks left before scrolling on

    public MenuItem(String text, int width, StringUtil font, Color style, byte mode) {
        this.width = width;
        this.mode = mode;
        // Mode 0 passes a width of 0, so lines break only at '\n'.
        this.layout = new RichTextLayout(text, mode == 1 ? width : 0, font, style, null);
        // until setBounds is called the whole text is shown
        this.setBounds(this.getLines() * font.lineHeight(), font.lineHeight(), 0);
    }

    /** Sets the box height, the row spacing and the scroll speed, and restarts from the top. */
    public void setBounds(int height, int lineHeight, int speed) {
        this.height = height;
        this.lineHeight = lineHeight;
        this.speed = speed;
        this.scroll = 0;
        this.pause = PAUSE;
    }

    public int getLines() {
        return layout.lineCount();
    }

    /**
     * One tick of scrolling: after the pause it moves up speed pixels per tick until the last
     * line is in the box, waits there, then starts again from the top.
     */
    public void update() {
        // This is how far the text can scroll. For example, 10 lines of 14 pixels in a 70-pixel
        // box give end 70. At 0 or less everything fits, so nothing scrolls or pauses.
        int end = this.getLines() * lineHeight - height;
        if (end <= 0) {
            return;
        }
        if (pause > 0) {
            pause--;
        } else if (scroll >= end) {
            scroll = 0;
            pause = PAUSE;
        } else {
            scroll += speed;
            // Clamp so the last line stops exactly at the box bottom even when speed does not
            // divide end. The pause then holds it there.
            if (scroll >= end) {
                scroll = end;
                pause = PAUSE;
            }
        }
    }

    /** Draws the visible lines inside (x, y, width, height); the screen clip is restored after. */
    public void paint(Graphics g, int x, int y) {
        g.setClip(x, y, width, height);
        for (int i = 0; i < this.getLines(); i++) {
            int top = y + i * lineHeight - scroll;
            // Only rows at least partly inside the box are drawn; the clip trims the ones that are
            // cut off.
            if (top + lineHeight > y && top < y + height) {
                layout.draw(g, i, x, top);
            }
        }
        Display2.applyClip(g);
    }
}
