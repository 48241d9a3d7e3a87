/*
 * Keeps the fragment's dots and currentPage in step with the page the pager selects.
 */
package cn.norvevik.juewei.ui.foodfamily;

class ExpressionPageChangeListener extends
		android.support.v4.view.ViewPager.SimpleOnPageChangeListener {



	@Override
	public void onPageSelected(int position) {
		fragment.updateDots(position);
		// Emoticon clicks compute their index from this value.
		fragment.currentPage = position;
	}

	ExpressionPageChangeListener(ExpressionInputFragment expressionInputFragment) {
		super();
		fragment = expressionInputFragment;
	}

    final ExpressionInputFragment fragment;
}
