/*
 * Orders ItemInfo records by ascending position, through a raw Comparator that casts both
 * arguments.
 */
package cn.norvevik.component;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {
	public int comparePosition(ItemInfo lhs, ItemInfo rhs) {
		return lhs.position - rhs.position;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		// A non-ItemInfo argument throws ClassCastException.
		return comparePosition((ItemInfo) lhs, (ItemInfo) rhs);
	}
}
