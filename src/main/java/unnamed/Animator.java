package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling list of strings with one selected row (save slots, skills, tasks). Up and down
 * move the selection and wrap around; the visible window follows the selection. A selected row
 * wider than the list slides left after a pause so it can be read to the end.
 */
public class Animator {
    // ticks the selected row rests before and after sliding
    private static final int PAUSE = 15;

    private String[] items;
    private int width;
    private int rowHeight;
    private int visibleRows;
    private StringUtil font;
    private int selected;
    private int first;        // index of the first visible row
    private int tick;         // ticks since the selected row was highlighted

    public Animator(String[] items, int width, int rowHeight, int visibleRows, StringUtil font) {
        this.items = items;
        this.width = width;
        this.rowHeight = rowHeight;
        this.visibleRows = visibleRows;
        this.font = font;
    }

    /** Up (or 2) and down (or 8) move the selection, wrapping at both ends. */
    public void update() {
        int n = items.length;
        // On an empty list nothing moves, and paint draws no rows because getVisibleCount is 0.
        if (n == 0) {
            return;
        }
        // Counts every tick, with or without a key, so the slide keeps advancing.
        tick++;
        if (GameCanvas.isUpPressed()) {
            // Adding n first keeps the remainder from going negative: with 5 rows, up from 0 gives
            // 4.
            selected = (selected + n - 1) % n;
            tick = 0;
        } else if (GameCanvas.isDownPressed()) {
            selected = (selected + 1) % n;
            tick = 0;
        }
        // keep the selection inside the window
        if (selected < first) {
            first = selected;
        } else if (selected >= first + this.getVisibleCount()) {
            // After a wrap from the top to the bottom, the window jumps so that the last row sits
            // at the bottom.
            first = selected - this.getVisibleCount() + 1;
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    public String getItem(int i) {
        return items[i];
    }

    public int getFirstIndex() {
        return first;
    }

    /** Rows shown: visibleRows, or fewer when the list is shorter. */
    public int getVisibleCount() {
        return Math.min(visibleRows, items.length);
    }

    public int getLineCount() {
        return items.length;
    }

    /** The index drawScrollBar is given: the selected row. */
    public int scrollPosition() {
        return selected;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return visibleRows * rowHeight;
    }

    /**
     * Draws the visible rows from y down, each with font.drawText(..., colors[0], colors[1],
     * style), where colors is selectedColors for the selected row and normal otherwise. Text is
     * cut at the list width.
     */
    public void paint(Graphics g, int x, int y, int[] normal, int[] selectedColors, byte style) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        // Narrows the clip to the list width plus one pixel on each side and keeps the vertical
        // clip, so a sliding row never spills sideways. The old clip is restored below.
        g.clipRect(x - 1, cy, width + 2, ch);
        for (int i = first; i < first + this.getVisibleCount(); i++) {
            int[] colors = i == selected ? selectedColors : normal;
            int slide = i == selected ? this.slide() : 0;
            font.drawText(g, items[i], x - slide, y + (i - first) * rowHeight, colors[0], colors[1], style);
        }
        g.setClip(cx, cy, cw, ch);
    }

    /** How far the selected row has slid left: 0 while it fits or rests, at most its overflow. */
    private int slide() {
        int over = font.stringWidth(items[selected]) - width;
        if (over <= 0) {
            return 0;
        }
        // One cycle lasts over + 2 * PAUSE ticks. With over 40 that is 70: rest at 0 for ticks 0
        // to 15, slide for ticks 15 to 55, then rest at 40 until tick 69.
        int t = tick % (over + 2 * PAUSE);
        return Math.max(0, Math.min(over, t - PAUSE));
    }

    /** Restarts the selected row's highlight from its resting start; the selection is kept. */
    public void reset() {
        tick = 0;
    }
}
