/*
 * Text watcher that caps an EditText at a maximum width measured by Utils.getCharWidth rather than
 * by plain length. After each change that goes over the limit, it cuts the text at the index from
 * Utils.getSubstringIndex, moves the cursor to the end and shows a toast naming the limit.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvevik.juewei.util.Utils;

public class MaxLengthWatcher implements TextWatcher {
    private EditText editText;
    private Context context;
    private int maxLength;

    public MaxLengthWatcher(Context context, int maxLength, EditText editText) {
        this.context = context;
        this.maxLength = maxLength;
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        int charLength = Utils.getCharWidth(s);
        if (charLength > maxLength) {
            int selEndIndex = Utils.getSubstringIndex(s, maxLength);
            try {
                Log.i("norvevik", "得到的下标   " + selEndIndex);
                // setText fires afterTextChanged again with the shortened text; that nested pass
                // does nothing only if the cut text's width is within maxLength.
                editText.setText(s.subSequence(0, selEndIndex));
                editText.setSelection(editText.getText().toString().length());
            } catch (Exception e) {
                Log.e("norvevik", "错误  " + e.getMessage());
            }
            // The toast is shown even when the cut threw and was only logged.
            Toast.makeText(context, "不能超过" + maxLength + "个字哦亲！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
