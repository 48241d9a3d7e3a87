/*
 * Within each group, children sort by ascending position. Every child must carry
 * PagerLayoutParams, or the cast or field access throws.
 */
package cn.norvevik.component;

import android.view.View;

import java.util.Comparator;

// 判断页面位置关系，装饰视图排在后面
class ViewPositionComparator implements Comparator<View> {
	@Override
	public int compare(View lhs, View rhs) {
		final PagerLayoutParams llp = (PagerLayoutParams) lhs
				.getLayoutParams();
		final PagerLayoutParams rlp = (PagerLayoutParams) rhs
				.getLayoutParams();
		if (llp.isDecor != rlp.isDecor) {
			return llp.isDecor ? 1 : -1;
		}
		return llp.position - rlp.position;
	}
}
