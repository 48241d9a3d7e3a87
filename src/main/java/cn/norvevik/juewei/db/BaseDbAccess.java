package cn.norvevik.juewei.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the context that the DAOs open whole_data.db with, and closes what they opened.
 */
public abstract class BaseDbAccess {

	protected Context context;

	public BaseDbAccess(Context context) {
		this.context = context;
	}

	/**
	 * Closes the cursor and the database; either may be null.
	 */
	protected void closeResources(Cursor cursor, SQLiteDatabase db) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}
}
