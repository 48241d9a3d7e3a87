package cn.norvevik.juewei.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import cn.norvevik.jwdde.R;
import cn.norvevik.res.DrawableIds;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows each "[name]" of a text as its expression picture: the name's place in
 * R.array.expression_names selects DrawableIds.expression_(place + 1), as the input screens do.
 */
public class ExpressionSpanner {

	public static SpannableString buildExpressionText(Context context, String text) {
		// Null text gives an empty spannable.
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		// A name holds no brackets, so in "[[a]" only "[a]" matches. "[]" matches with an empty
		// name.
		applyExpressionSpans(context, spannable, Pattern.compile("\\[[^\\[\\]]*\\]"), 0);
		return spannable;
	}

	/**
	 * Spans the matches of the pattern from start on; a name that is no expression stays text.
	 */
	public static void applyExpressionSpans(Context context, SpannableString spannable, Pattern pattern, int start) {
		// The names are read on every call. indexOf takes the first place of a name that is listed
		// twice.
		List<String> names = Arrays.asList(context.getResources().getStringArray(R.array.expression_names));
		Matcher matcher = pattern.matcher(spannable);
		// The region only limits the search. matcher.start() and end() stay indices into the whole
		// text.
		matcher.region(start, spannable.length());
		while (matcher.find()) {
			String key = matcher.group();
			int index = names.indexOf(key.substring(1, key.length() - 1));
			if (index < 0) {
				continue;
			}
			try {
				// Place 0 maps to expression_1. A missing field is printed, and that name stays
				// text.
				int id = DrawableIds.class.getDeclaredField("expression_" + (index + 1)).getInt(null);
				Drawable drawable = context.getResources().getDrawable(id);
				// Every picture is a 20 dp square, whatever the drawable's own size.
				int size = Utils.dpToPx(context, 20);
				drawable.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
