package unnamed;

/**
 * Grid cursor over count entries laid out in rows of columns: row is the selected row and
 * column the selected column. Example: 7 entries in rows of 3 leave one entry in row 2.
 */
public class Pager {
    public int count;
    public int row;           // selected row
    public int column;        // selected column
    public int visibleRows;
    public int columns;

    public Pager(int count, int visibleRows, int columns) {
        this.count = count;
        this.visibleRows = visibleRows;
        this.columns = columns;
    }

    public int getSelectedIndex() {
        // Entries run row by row. With 3 columns, row 2 column 0 is entry 6.
        return row * columns + column;
    }

    /** Sets the entry count; a selection past the end moves to the last entry (0 when empty). */
    public void setCount(int n) {
        count = n;
        if (this.getSelectedIndex() >= n) {
            // An empty list puts the cursor at row 0, column 0.
            int last = n > 0 ? n - 1 : 0;
            row = last / columns;
            column = last % columns;
        }
    }

    /** The index drawScrollBar is given: the selected row. */
    public int scrollPosition() {
        return row;
    }

    /** Arrows (or 2/4/6/8) move one row or column; a move that would leave the entries is ignored. */
    public void update() {
        // Only one direction is taken per tick, checked in this order.
        if (GameCanvas.isUpPressed()) {
            this.moveTo(row - 1, column);
        } else if (GameCanvas.isDownPressed()) {
            this.moveTo(row + 1, column);
        } else if (GameCanvas.isLeftPressed()) {
            this.moveTo(row, column - 1);
        } else if (GameCanvas.isRightPressed()) {
            this.moveTo(row, column + 1);
        }
    }

    private void moveTo(int toRow, int toColumn) {
        // This also refuses the empty cells of a short last row. With 7 entries in rows of 3, (2,
        // 1) is index 7 and is refused.
        if (toRow >= 0 && toColumn >= 0 && toColumn < columns && toRow * columns + toColumn < count) {
            row = toRow;
            column = toColumn;
        }
    }

    /** Empties the list before the caller refills it with setCount; the selection is kept. */
    public void reset() {
        // row and column stay as they were; setCount pulls them back if they lie past the new end.
        count = 0;
    }
}
