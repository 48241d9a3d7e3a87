/*
 * Groups three product cell holders for one row, plus header, footer and empty views. The three
 * cell holders are created with the object.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

class ProductViewHolders {
	ProductViewHolder2 firstHolder = new ProductViewHolder2();
	ProductViewHolder2 secondHolder = new ProductViewHolder2();
	ProductViewHolder2 thirdHolder = new ProductViewHolder2();
	View headerView;
	View footerView;
	View emptyView;

	public ProductViewHolders() {
	}
}
