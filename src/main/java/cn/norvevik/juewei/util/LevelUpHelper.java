package cn.norvevik.juewei.util;

import android.app.Activity;
import android.app.AlertDialog;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

/**
 * Raises the user's level when the points reach the next score of R.array.level_scores, stores it
 * and tells the user.
 */
public class LevelUpHelper {

	/**
	 * level_scores[n] is the score of level n + 1; the user's level is the highest one reached.
	 */
	public static void checkLevelUp(Activity activity, User user) {
		String[] scores = activity.getResources().getStringArray(R.array.level_scores);
		String[] names = activity.getResources().getStringArray(R.array.level_names);
		int level = 0;
		// Parsed on every call, so a non-number in level_scores throws. With scores {0, 100, 300},
		// 150 points give level 2.
		while (level < scores.length && user.point >= Integer.parseInt(scores[level])) {
			level++;
		}
		// The level is never lowered, and an equal level shows nothing.
		if (level <= user.level) {
			return;
		}
		user.level = level;
		// level_names must be at least as long as level_scores.
		user.levelName = names[level - 1];
		UserSession.getLoginManager(activity).updateLevel(user);
		UserSession.reset();
		// A dialog cannot be shown over a finishing activity. The new level is still stored, only
		// not announced.
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity).setMessage("恭喜升级到 LV" + level + " " + user.levelName)
					.setPositiveButton(android.R.string.ok, null).show();
		}
	}
}
