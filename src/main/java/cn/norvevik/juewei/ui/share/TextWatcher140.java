package cn.norvevik.juewei.ui.share;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows how many of a weibo's 140 characters are left, and cuts the text at 140.
 */
public class TextWatcher140 implements TextWatcher {
	/**
	 * Length is counted in Java chars, the same unit that s.length() and subSequence use in
	 * afterTextChanged.
	 */
	static final int MAX_LENGTH = 140;

	private Context context;
	private EditText editText;
	private TextView countView;

	public TextWatcher140(Context context, EditText editText, TextView countView) {
		this.context = context;
		this.editText = editText;
		this.countView = countView;
		// The text may be set before the watcher is added, so the count is shown at once.
		countView.setText(String.valueOf(MAX_LENGTH - editText.length()));
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > MAX_LENGTH) {
			// setText re-enters here with 140 characters, which only updates the count.
			editText.setText(s.subSequence(0, MAX_LENGTH));
			// setText moves the cursor, so this puts it back after the 140th character, where
			// typing stops.
			editText.setSelection(MAX_LENGTH);
			Toast.makeText(context, "不能超过" + MAX_LENGTH + "个字哦亲！", Toast.LENGTH_SHORT).show();
			return;
		}
		// For example, 25 characters show 115.
		countView.setText(String.valueOf(MAX_LENGTH - s.length()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
