package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Cursor rules of Pager (grid) and Animator (wrapping list). Keys: 0 up, 1 down, 2 left, 3 right. */
public class PagerTest {

    private static int press(Pager p, int... keys) {
        for (int i = 0; i < keys.length; i++) {
            Display2.keyIndex = keys[i];
            p.update();
        }
        return p.getSelectedIndex();
    }

    private static int press(Animator a, int... keys) {
        for (int i = 0; i < keys.length; i++) {
            Display2.keyIndex = keys[i];
            a.update();
        }
        return a.getSelectedIndex();
    }

    @Test
    public void pagerMovesInsideTheEntries() {
        // 7 entries in rows of 3: rows 0 and 1 are full, row 2 holds entry 6
        Pager p = new Pager(7, 2, 3);
        assertEquals(0, press(p, 0, 2));     // nothing above or left of entry 0
        assertEquals(4, press(p, 1, 3));
        assertEquals(1, p.page);
        assertEquals(1, p.offset);
        assertEquals(4, press(p, 1));        // entry 7 does not exist
        assertEquals(5, press(p, 3, 3));     // no fourth column
        assertEquals(6, press(p, 2, 2, 1));
        assertEquals(2, p.scrollPosition());
    }

    @Test
    public void setCountClampsTheSelection() {
        Pager p = new Pager(9, 2, 3);
        press(p, 1, 1, 3, 3);
        p.reset();
        p.setCount(9);                       // refilled as before: selection kept
        assertEquals(8, p.getSelectedIndex());
        p.setCount(5);                       // moves to the last entry
        assertEquals(1, p.page);
        assertEquals(1, p.offset);
        p.setCount(0);
        assertEquals(0, p.getSelectedIndex());
    }

    @Test
    public void animatorWrapsAndKeepsTheSelectionVisible() {
        Animator a = new Animator(new String[] {"a", "b", "c", "d", "e"}, 100, 16, 3, null);
        assertEquals(4, press(a, 0));        // up from the first row wraps to the last
        assertEquals(2, a.getFirstIndex());
        assertEquals(0, press(a, 1));        // and back down to the first
        assertEquals(0, a.getFirstIndex());
        assertEquals(3, press(a, 1, 1, 1));
        assertEquals(1, a.getFirstIndex());
        assertEquals(1, press(a, 0, 0));
        assertEquals(1, a.getFirstIndex());
        assertEquals(0, press(a, 0));
        assertEquals(0, a.getFirstIndex());
        assertEquals(2, new Animator(new String[] {"a", "b"}, 100, 16, 3, null).getVisibleCount());
    }
}
