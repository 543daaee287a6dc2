/*
 * Keeps a player's points, a money balance capped at 999999999, stackable item counts in five
 * buckets and gem pieces in eight buckets. addItem and addGems are the only methods that change
 * the buckets. The other readers either flatten the buckets into int arrays or copy filtered
 * entries into new Vectors that share the stored objects. addItem keeps each item bucket in
 * ascending id order, as long as nothing else inserts into it.
 */
package unnamed;

import java.util.Vector;

/**
 * itemBuckets holds InventoryItem counts indexed by bagIndex 0–4. gemBuckets holds GemSet
 * entries indexed 0–7. A type outside those ranges throws ArrayIndexOutOfBoundsException.
 */
public class PointsBook {
	public int points = 0;
	public int balance = 0;

	public Vector[] itemBuckets;
	public Vector[] gemBuckets;

	public PointsBook() {
		itemBuckets = new Vector[5];
		for (int i = 0; i < itemBuckets.length; i++)
			itemBuckets[i] = new Vector();
		gemBuckets = new Vector[8];
		for (int i = 0; i < gemBuckets.length; i++)
			gemBuckets[i] = new Vector();
	}

	public int addPoints(int n) {
		// Points never go below zero, so a loss larger than the total just empties it.
		points += n;
		if (points < 0)
			points = 0;
		return points;
	}

	public int addBalance(int n) {
		// While GameCanvas.discountActive is set, a deduction is halved by integer division, which
		// truncates toward zero, so -7 costs 3.
		if (n < 0 && GameCanvas.discountActive)
			n /= 2;
		// For example, a balance of 999999990 plus 20 stops at 999999999 instead of reaching
		// 1000000010.
		if (n > 0 && (balance + n) >= 999999999)
			balance = 999999999;
		else
			balance += n;
		if (balance < 0)
			balance = 0;
		return balance;
	}

	/**
	 * Merges with an existing entry of the same id and returns its new count. It returns 0 when
	 * the entry is removed, or when a negative num meets an absent item, which changes nothing. A
	 * new item gets its own entry and num is returned.
	 */
	public int addItem(ItemDef item, int num) {
		if (item == null)
			return 0;
		if (num == 0)
			return 0;
		boolean found = false;
		byte bag = item.bagIndex;
		InventoryItem ia;
		for (int i = 0; i < itemBuckets[bag].size(); i++) {
			ia = ((InventoryItem) itemBuckets[bag].elementAt(i));
			if (ia.item.id == item.id) {
				found = true;
				ia.count += num;
				// A count that reaches zero or less removes the entry, so stored counts stay
				// positive.
				if (ia.count <= 0) {
					itemBuckets[bag].removeElementAt(i);
					return 0;
				}
				return ia.count;
			}
		}
		// Finds the first entry with a larger id and inserts before it, or uses -1 to append. For
		// ids 2, 5 and 9, inserting 7 gives index 2. An empty bucket leaves the index at 0, so the
		// new entry goes in at the front.
		int firstIndex = 0;
		for (int i = 0; i < itemBuckets[bag].size(); i++) {
			// 按递增的顺序码排列
			if (item.id < ((InventoryItem) itemBuckets[bag].elementAt(i)).item.id) {
				firstIndex = i;
				break;
			} else {
				firstIndex = -1;
			}
		}
		if (num > 0 && !found) {
			if (firstIndex != -1)// 有比我大的 - 则插入中
				itemBuckets[bag].insertElementAt(new InventoryItem(item, num),
						firstIndex);
			else
				itemBuckets[bag].addElement(new InventoryItem(item, num));
			return num;
		}

		return 0;
	}

	// 返回该物品在包中的数量，没有则返回0
	public int getCount(ItemDef item) {
		// Unlike addItem, this does not check item for null.
		byte n = item.bagIndex;
		for (int i = 0; i < itemBuckets[n].size(); i++) {
			InventoryItem ia = ((InventoryItem) itemBuckets[n].elementAt(i));
			if (ia.item.id == item.id) {
				return ia.count;
			}
		}
		return 0;
	}

	// 添加或删除宝物，总是返回0
	public int addGems(GemSet item, int num) {
		// A positive num adds num references to the same object, so duplicates are normal. A
		// negative num removes -num pieces: item itself while the bag holds it, then the first
		// pieces of its kind.
		if (item == null)
			return 0;
		if (num == 0)
			return 0;
		byte n = item.gemType.equipType;
		// held is recomputed on each recursive call. Once the bag no longer holds item, removals
		// fall back to the first piece with the same gemType.id.
		boolean held = gemBuckets[n].contains(item);

		for (int i = 0; i < gemBuckets[n].size(); i++) // 判定是否有这项
		{
			GemSet piece = (GemSet) gemBuckets[n].elementAt(i);
			if (held ? piece == item : piece.gemType.id == item.gemType.id) {
				if (num <= 0) // 删除
				{
					gemBuckets[n].removeElementAt(i);
					// Each call removes one piece and recurses with num one closer to zero, and
					// the num == 0 check ends it. With num -2, two pieces go. If nothing matches,
					// the loop finishes, nothing is removed, and 0 is returned.
					return addGems(item, num + 1);
				}
			}
		}
		if (num > 0) {
			for (int i = 0; i < num; i++)
				gemBuckets[n].addElement(item);
		}
		return 0;
	}

	// 包中有该宝物则返回1，否则返回0
	public int containsBonusItem(BonusItem item) {
		// The bucket is chosen by item.equipType, and gemType.id is matched against item.id.
		byte n = item.equipType;
		for (int i = 0; i < gemBuckets[n].size(); i++) {
			GemSet piece = (GemSet) gemBuckets[n].elementAt(i);
			if (piece.gemType.id == item.id)
				return 1;
		}
		return 0;
	}

	// 返回包中该宝物的件数
	public int getGemCount(BonusItem item) {
		int n = 0;
		// Counts duplicates, since addGems stores one reference per piece.
		for (int i = 0; i < gemBuckets[item.equipType].size(); i++) {
			if (((GemSet) gemBuckets[item.equipType].elementAt(i)).gemType.id == item.id)
				n++;
		}
		return n;
	}

	/**
	 * Returns id and count pairs in bucket order, so two entries give an array of length 4. It
	 * returns null rather than an empty array when there are no items.
	 */
	public int[] toItemArray() {
		int len = 0;
		for (int i = 0; i < itemBuckets.length; i++) {
			len += itemBuckets[i].size();
		}
		if(len==0) return null;
		int[] re = new int[len * 2];
		int index = 0;
		for (int i = 0; i < itemBuckets.length; i++)
			for (int j = 0; j < itemBuckets[i].size(); j++) {
				InventoryItem ia = ((InventoryItem) itemBuckets[i].elementAt(j));
				re[index] = ia.item.id;
				index++;
				re[index] = ia.count;
				index++;
			}
		return re;
	}
	
	/**
	 * One id per stored piece, so a gem added three times appears three times. It returns null
	 * when every bucket is empty.
	 */
	public int[] toGemArray() {
		int len = 0;
		for (int i = 0; i < gemBuckets.length; i++) {
			len += gemBuckets[i].size();
		}
		if(len==0) return null;
		int[] re = new int[len];
		int index = 0;
		for (int i = 0; i < gemBuckets.length; i++)
			for (int j = 0; j < gemBuckets[i].size(); j++) {
				re[index] = ((GemSet) gemBuckets[i].elementAt(j)).gemType.id;
				index++;
			}
		return re;
	}

	/**
	 * 返回指定类型的宝物列表
	 */
	public Vector getItems(byte equipType) {
		// The Vector is new, but its elements are the same GemSet objects as in the bucket.
		Vector v = new Vector();
		for (int i = 0; i < gemBuckets[equipType].size(); i++) {
			Object g = gemBuckets[equipType].elementAt(i);
			v.addElement(g);
		}
		return v;
	}

	/**
	 * 返回类型为0或1的物品，不含最后一个包
	 */
	public Vector getUsableItems() {
		// The last item bucket, index 4, is skipped.
		Vector v = new Vector();
		for (int i = 0; i < itemBuckets.length - 1; i++)
			for (int j = 0; j < itemBuckets[i].size(); j++) {

				InventoryItem ia = ((InventoryItem) itemBuckets[i].elementAt(j));
				// Entries added through addItem sit in the bucket matching their bagIndex, so only
				// buckets 0 and 1 pass this test.
				if (ia.item.bagIndex == 0 || ia.item.bagIndex == 1)
					v.addElement(ia);
			}
		return v;
	}
	public Vector getStones() {
		Vector v = new Vector();
		// Bucket 3 is copied whole, with no filter.
		for (int j = 0; j < itemBuckets[3].size(); j++) {
				InventoryItem i2 = ((InventoryItem) itemBuckets[3].elementAt(j));
				v.addElement(i2);
		}
		return v;
	}	
	
	/**
	 * 返回还有空槽的宝物
	 */
	public Vector getGemsWithEmptySlot() {
		Vector v = new Vector();
		for (int i = 0; i < gemBuckets.length; i++)
			for (int j = 0; j < gemBuckets[i].size(); j++) {
				GemSet ao = (GemSet) gemBuckets[i].elementAt(j);
				if (ao.hasEmptySlot())
					v.addElement(ao);
			}
		return v;
	}

	public Vector getSocketedGems() {
		Vector v = new Vector();
		for (int i = 0; i < gemBuckets.length; i++)
			for (int j = 0; j < gemBuckets[i].size(); j++) {
				GemSet gs = (GemSet) gemBuckets[i].elementAt(j);
				if (gs.hasGem())
					v.addElement(gs);
			}
		return v;
	}

	/**
	 * 返回两个列表：[0]为类型0或1的物品，[1]为全部宝物
	 */
	public Vector[] splitLists() {
		Vector[] vs = new Vector[2];

		for (int i = 0; i < vs.length; i++) {
			vs[i] = new Vector();
		}
		// Uses the same filter as getUsableItems, and the last bucket is skipped too.
		for (int i = 0; i < itemBuckets.length - 1; i++)
			for (int j = 0; j < itemBuckets[i].size(); j++) {
				InventoryItem ia = ((InventoryItem) itemBuckets[i].elementAt(j));
				if (ia.item.bagIndex == 0 || ia.item.bagIndex == 1)
					vs[0].addElement(ia);
			}
		// The second list takes every gem piece from all eight buckets, duplicates included.
		for (int i = 0; i < gemBuckets.length; i++) {
			for (int j = 0; j < gemBuckets[i].size(); j++) {
				GemSet ao = (GemSet) gemBuckets[i].elementAt(j);
				vs[1].addElement(ao);
			}
		}

		return vs;
	}

}
