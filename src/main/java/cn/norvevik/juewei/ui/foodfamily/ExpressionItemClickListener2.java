/*
 * Handles a tap on an emoticon cell. It maps the cell to an index in the fragment's full emoticon
 * list, sends a backspace key for the delete cell, and otherwise inserts an image span labelled
 * "[name]" at the cursor.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

class ExpressionItemClickListener2 implements AdapterView.OnItemClickListener {




	ExpressionItemClickListener2(ExpressionInputFragment expressionInputFragment) {
		fragment = expressionInputFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Relies on currentPage set by ExpressionPageChangeListener; for example, page 1, position
		// 3 gives item 30.
		int item = (fragment.currentPage * fragment.pageSize) + position;

		// 每页最后一格为删除键
		if (position != 0
				&& item % fragment.pageSize == 0
				|| (fragment.currentPage == (fragment.pageCount - 1) && item == fragment.expressionIds
						.size())) {
			// The delete cell is position 27 on a full page, where item is a multiple of 27. On
			// the last page it is the cell where item equals the list size; for example, with 105
			// IDs, page 3, position 24 gives item 105.
			fragment.inputContent.dispatchKeyEvent(new KeyEvent(
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			return;
		}

		int expressionId = fragment.expressionIds.get(item);
		Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(),
				expressionId);
		ImageSpan imageSpan = new ImageSpan(fragment.getActivity(), bitmap);
		// The bracketed name is the text stored in the field, and the span covers it all: the name
		// length plus two brackets.
		String name = "[" + fragment.expressionNames[item] + "]";
		SpannableString spannableString = new SpannableString(name);
		spannableString.setSpan(imageSpan, 0,
				fragment.expressionNames[item].length() + 2,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		fragment.insertExpression(spannableString);
	}

    final ExpressionInputFragment fragment;
}
