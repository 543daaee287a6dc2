package unnamed;

/**
 * Grid cursor over count entries laid out in rows of columns: page is the selected row and
 * offset the selected column. Example: 7 entries in rows of 3 leave one entry in row 2.
 */
public class Pager {
    public int count;
    public int page;          // selected row
    public int offset;        // selected column
    public int visibleRows;
    public int columns;

    public Pager(int count, int visibleRows, int columns) {
        this.count = count;
        this.visibleRows = visibleRows;
        this.columns = columns;
    }

    public int getSelectedIndex() {
        return page * columns + offset;
    }

    /** Sets the entry count; a selection past the end moves to the last entry (0 when empty). */
    public void setCount(int n) {
        count = n;
        if (this.getSelectedIndex() >= n) {
            int last = n > 0 ? n - 1 : 0;
            page = last / columns;
            offset = last % columns;
        }
    }

    /** The index drawScrollBar is given: the selected row. */
    public int scrollPosition() {
        return page;
    }

    /** Arrows (or 2/4/6/8) move one row or column; a move that would leave the entries is ignored. */
    public void update() {
        if (GameCanvas.isUpPressed()) {
            this.moveTo(page - 1, offset);
        } else if (GameCanvas.isDownPressed()) {
            this.moveTo(page + 1, offset);
        } else if (GameCanvas.isLeftPressed()) {
            this.moveTo(page, offset - 1);
        } else if (GameCanvas.isRightPressed()) {
            this.moveTo(page, offset + 1);
        }
    }

    private void moveTo(int row, int column) {
        if (row >= 0 && column >= 0 && column < columns && row * columns + column < count) {
            page = row;
            offset = column;
        }
    }

    /** Empties the list before the caller refills it with setCount; the selection is kept. */
    public void reset() {
        count = 0;
    }
}
