package cn.norvevik.juewei.util;

import android.text.TextUtils;

/**
 * Turns the server's id list "1,2,3" into the local form ",[1],[2],[3]" that callers search with
 * contains(",[" + id + "]").
 */
public class TagFormatter {

	public static String formatTags(String ids) {
		StringBuilder builder = new StringBuilder();
		// Null and "" both give "".
		if (TextUtils.isEmpty(ids)) {
			return "";
		}
		for (String id : ids.split(",")) {
			id = id.trim();
			// Blank entries are dropped: "1,,2 " gives ",[1],[2]". The brackets keep a search for
			// ",[1]" from matching ",[11]".
			if (id.length() > 0) {
				builder.append(",[").append(id).append("]");
			}
		}
		return builder.toString();
	}
}
