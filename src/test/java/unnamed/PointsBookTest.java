/*
 * Checks PointsBook's bag rules by direct calls: addItem returns the new count, keeps each bucket
 * sorted by id and drops an entry at zero, and addBalance stops at zero.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The bag rules every menu screen and the shop rest on. */
public class PointsBookTest {
    /**
     * Only the id and bucket index are set, which is all PointsBook needs to place and sort an
     * entry.
     */
    static ItemDef item(int id, int bag) {
        ItemDef d = new ItemDef();
        d.id = (short) id;
        d.bagIndex = (byte) bag;
        return d;
    }

    @Test
    public void itemsMergeStaySortedAndLeaveAtZero() {
        PointsBook bag = new PointsBook();
        ItemDef a = item(3, 0), b = item(8, 0), c = item(5, 0);
        bag.addItem(a, 2);
        bag.addItem(b, 1);
        assertEquals(3, bag.addItem(c, 3));
        assertEquals(5, bag.addItem(a, 3));
        // Ids added as 3, 8, 5 sit as 3, 5, 8, so c (id 5) is at index 1.
        assertSame(c, ((InventoryItem) bag.itemBuckets[0].elementAt(1)).item);
        assertEquals(0, bag.addItem(c, -3));
        assertEquals(0, bag.getCount(c));
        assertEquals(2, bag.itemBuckets[0].size());
        assertEquals(0, bag.addItem(item(9, 0), -1));   // nothing to take: nothing added
        assertEquals(2, bag.itemBuckets[0].size());
        // Id and count pairs: a holds 2+3=5, b holds 1, and c is gone.
        assertArrayEquals(new int[] {3, 5, 8, 1}, bag.toItemArray());
    }

    @Test
    public void balanceAddsAndStopsAtZero() {
        PointsBook bag = new PointsBook();
        bag.balance = 5000;
        assertEquals(105000, bag.addBalance(100000));
        // 105000 - 200000 would go negative, so the balance stops at 0.
        assertEquals(0, bag.addBalance(-200000));
    }
}
