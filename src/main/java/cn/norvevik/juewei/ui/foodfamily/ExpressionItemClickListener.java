/*
 * Click handler for the emoticon grid. It turns the tapped cell into a global emoticon index using
 * InputActivity's selectedPage. It then either sends a delete key press to the text input or
 * inserts the emoticon as an image span through insertExpression.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

class ExpressionItemClickListener implements AdapterView.OnItemClickListener {

    final InputActivity activity;

    ExpressionItemClickListener(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Global index across all pages: with 20 emoticons per page, tapping cell 5 on page 1
        // gives 1 * 20 + 5 = 25.
        int position = activity.selectedPage * activity.expressionsPerPage + i;
        // A full page's extra cell sits at i == expressionsPerPage. For example, cell 20 on page 1
        // gives 40, and 40 % 20 == 0. Cell 0 also gives a multiple of 20 on every page, so it is
        // excluded.
        if (i != 0 && (position) % activity.expressionsPerPage == 0) {
            // A delete key-down sent to the input removes what sits before the cursor, as the soft
            // keyboard's delete key would.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            activity.contentInput.dispatchKeyEvent(keyEvent);
        } else {
            // The last page is shorter, so its delete cell is at the global index equal to the id
            // count. With 50 ids and 20 per page, page 2 holds 10 emoticons and cell 10 gives 40 +
            // 10 = 50.
            if (activity.selectedPage == activity.pageCount - 1 && position == activity.expressionIds.size()) {
                KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                activity.contentInput.dispatchKeyEvent(keyEvent);
            } else {
                int id = activity.expressionIds.get(position);
                Bitmap bmp = BitmapFactory.decodeResource(activity.context.getResources(), id);
                ImageSpan localImageSpan = new ImageSpan(activity.context, bmp);
                // The text is the emoticon name in square brackets, and the span covers the whole
                // of it, hence name length plus 2.
                SpannableString spannableString = new SpannableString("[" + activity.expressionNames[position] + "]");
                spannableString.setSpan(localImageSpan, 0, activity.expressionNames[position].length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                activity.insertExpression(spannableString);
            }
        }
    }
}
