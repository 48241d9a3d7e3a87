/*
 * Tracks one version number per table in the version table. getVersion returns 0 when a table has
 * no row, and setVersion uses that 0 to choose between insert and update. Neither method catches
 * exceptions, so database errors reach the caller.
 */
package cn.norvevik.juewei.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class VersionDao extends BaseDbAccess {
	
	private static final String[] versionColumns = new String[] { "table_name", "version_code" };
	
	public VersionDao(Context context) {
		super(context);
	}
	
	public int getVersion(String tableName) {
		 SQLiteDatabase db = null;
		 WholeDataDbHelper helper = new WholeDataDbHelper(context);
		 Cursor cursor = null;
		 try {
			 db = helper.getReadableDatabase();
			 cursor = db.query("version", versionColumns, "table_name=?",
					 new String[] { tableName },
					 null, null, null);
			 if (cursor.moveToNext()) {
				 // Index 1 is version_code because versionColumns lists table_name first.
				 return cursor.getInt(1);
			 }
			 return 0;
		 } finally {
			 closeResources(cursor, db);
		 }
	}
	
	public void setVersion(String tableName, int version) {
		WholeDataDbHelper helper = new WholeDataDbHelper(this.context);
		int currentVersion = getVersion(tableName);
		// Only a strictly higher version is written. For example, with 3 stored, a version of 3
		// does nothing and a version of 4 updates the row.
		if (version > currentVersion) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				if (currentVersion == 0) {
					ContentValues values = new ContentValues();
					values.put("table_name", tableName);
					values.put("version_code", Integer.valueOf(version));
					db.insert("version", null, values);
				} else {
					ContentValues values = new ContentValues();
					values.put("version_code", Integer.valueOf(version));
					db.update("version", values, "table_name=?", new String[] {tableName});
				}
			} finally {
				closeResources(null, db);
			}
		}
	}
	
}
