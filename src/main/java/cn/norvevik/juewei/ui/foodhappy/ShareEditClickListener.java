/*
 * Handles the eaten dialog's confirm button and chooses its mode from the button's current label.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.jwdde.R;

// 确认按钮：切换到编辑状态，或提交描述并分享到微博
class ShareEditClickListener implements View.OnClickListener {
	private final TextView confirmButton;
	private final View parentView;
	private final EditText descEdit; 
	private final WantProduct product;

	final FoodHappyAdapter adapter;

	ShareEditClickListener(FoodHappyAdapter adapter, TextView confirmButton, View parentView, EditText descEdit, WantProduct product) {
		this.adapter = adapter;
		this.confirmButton = confirmButton;
		this.parentView = parentView;
		this.descEdit = descEdit;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		String text = confirmButton.getText().toString();
		// The 编辑 label set by showEatDialog means view mode; this click restores the saved key
		// listener, the editable background, the submit label and the sync options.
		if (text.equals("编辑")) {		
			parentView.setBackgroundResource(R.drawable.pic_corner_rectangle_bg);
			descEdit.setKeyListener(adapter.descKeyListener);
			confirmButton.setText(R.string.submit);
			
			adapter.syncLayout.setVisibility(View.VISIBLE);
		} else{
			String desc = descEdit.getText().toString();
			// An empty description does nothing and leaves the dialog open.
			if (!desc.equals("")) {
				adapter.eatenDialog.dismiss();
				// [id] in the template is replaced by productId, e.g. 42; for type 1 products,
				// every occurrence of show is also replaced by stree.
				String shareUrl = adapter.activity.getString(R.string.family_share_url).replace("[id]", product.productId + "");
				if (product.type == 1) {
					shareUrl = shareUrl.replace("show", "stree");
				}
								
				adapter.submitEatenNote(desc, product, shareUrl);
				String tempStr = desc + shareUrl;
				// Weibo gets the description and the URL joined with no separator, using the
				// product's image.
				adapter.publishToWeibo(tempStr, product.imagePath);
			}
		}
	}
}
