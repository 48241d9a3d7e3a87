/*
 * Reads region rows from a SQLite file that is copied from the app assets into private storage
 * when it is absent. The constructor and every openDatabase call first make sure the file exists.
 * getRegionId, getChildRegions and getProvinces each open the shared database field, run one query
 * and close the handle again before they return. getRegions works apart from that field and opens
 * its own handle to the same file. The three field-based lookups swallow query errors, so their
 * callers get -1 or null instead of an exception.
 */
package cn.norvevik.juewei.db.region;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RegionDao {

	/**
	 * Shared handle that openDatabase replaces and closeDatabase closes; each lookup opens it at
	 * its start and closes it at its end.
	 */
	private SQLiteDatabase database;

	/**
	 * Upper bound for each read and write while copying; with full reads a 5000-byte asset is
	 * written as 2048, 2048 and 904 bytes.
	 */
	private final int bufferSize = 2048;
	private Context context;
	/**
	 * Target path of the copy; it is rebuilt by copyDatabaseIfMissing and set to null at the end
	 * of each openDatabase call.
	 */
	private File dbFile;

	public RegionDao(Context context) {
		this.context = context;
		// The copy runs here, so the file is in place before the first query.
		copyDatabaseIfMissing();
	}

	/**
	 * Copies the region.db asset into the files directory only when no file of that name is there
	 * yet, so later calls skip the copy.
	 */
	private void copyDatabaseIfMissing() {
		try {
			// Rebuilt on every call because openDatabase clears the field afterwards.
			dbFile = new File(context.getFilesDir(), "region.db");
			if (!dbFile.exists()) {
				InputStream is = context.getResources().getAssets()
						.open("region.db");
				FileOutputStream fos = context.openFileOutput("region.db",
						Context.MODE_PRIVATE);
				byte[] buffer = new byte[bufferSize];
				int count = 0;
				// read returns -1 at the end of the stream, which stops the loop.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Deletes a partly written copy, so the next call copies again instead of opening a
			// truncated file.
			if (dbFile != null) {
				dbFile.delete();
			}
			Log.e("RegionDBUtil", "复制地区数据库时发生异常");
		}
	}

	// 根据地区名称和等级，返回地区ID
	public int getRegionId(int level, String name) {
		// Returns DQXX01 of the first row whose DQXX03 equals level and whose DQXX02 equals name,
		// or -1 when nothing matches or the query throws; the handle is closed whatever the
		// outcome.
		openDatabase();
		int id = -1;

		String sql = "select * from dqxx where DQXX03 = ? and DQXX02 = ?";
		String[] args = new String[2];
		// Both arguments are bound as strings, so level 2 is passed as "2".
		args[0] = level + "";
		args[1] = name;
		try {
			Cursor cs = database.rawQuery(sql, args);
			// When several rows share the same level and name, only the first is used.
			if (cs != null && cs.getCount() > 0) {
				cs.moveToFirst();
				id = cs.getInt(cs.getColumnIndex("DQXX01"));
			}
			cs.close();
		} catch (Exception e) {
		}

		closeDatabase();
		return id;
	}

	// 打开数据库，失败时返回 null
	public SQLiteDatabase openDatabase() {
		// Returns the opened handle, or null when opening throws; on success the same handle is
		// also stored in database for the lookups.
		SQLiteDatabase opened = null;
		try {
			// Sets dbFile again and restores the file if it was deleted after construction.
			copyDatabaseIfMissing();
			database = SQLiteDatabase.openOrCreateDatabase(
					dbFile.getAbsolutePath(), null);
			opened = database;
		} catch (Exception e) {
		} finally {
			// Runs on every path, so dbFile has to be set again by copyDatabaseIfMissing before
			// the next open.
			dbFile = null;
		}
		return opened;
	}

	/**
	 * 加载区域信息
	 * 
	 * @param context
	 */
	public ArrayList<ContentValues> getRegions(Context context) {
		// Reads id, name and token for every row with DQXX03 equal to 2 through a handle of its
		// own, then sorts the list by token; the database field is never touched.
		ArrayList<ContentValues> values = new ArrayList<ContentValues>();

		File databasePath = new File(context.getFilesDir(), "region.db");
		SQLiteDatabase db = context.openOrCreateDatabase(
				databasePath.getAbsolutePath(), Context.MODE_PRIVATE, null);
		Cursor cursor = db.query("dqxx", new String[] { "DQXX01", "DQXX02",
				"TOKEN" }, "DQXX03=?", new String[] { "2" }, null, null, null);

		// Columns are read by position in projection order: 0 is DQXX01, 1 is DQXX02 and 2 is
		// TOKEN.
		while (cursor.moveToNext()) {
			ContentValues value = new ContentValues();
			value.put("id", cursor.getInt(0));
			value.put("name", cursor.getString(1));
			value.put("token", cursor.getString(2));
			values.add(value);
		}
		cursor.close();
		db.close();

		// Sorts in place by token string; for example tokens "b" and "a" end up as "a" then "b".
		Collections.sort(values, new TokenComparator());

		return values;
	}

	// 获取该区域下的所有子地区
	public Map<Integer, String> getChildRegions(int regionId) {
		// Maps DQXX01 to DQXX02 for rows with DQXX03 = 2 whose DQX_DQXX01 equals regionId; it
		// returns null, not an empty map, when nothing matches or the query throws.
		openDatabase();
		// regionId is an int, so the text holds only digits and a sign; regionId 5 ends the query
		// with "DQX_DQXX01 = 5".
		String sql = "select * from dqxx where DQXX03 = 2 and DQX_DQXX01 = "
				+ regionId;
		Map<Integer, String> regions = null;

		try {
			Cursor cs = database.rawQuery(sql, null);
			if (cs != null && cs.getCount() > 0) {
				// LinkedHashMap keeps entries in the order the cursor returns them.
				regions = new LinkedHashMap<Integer, String>();
				while (cs.moveToNext()) {
					int id = cs.getInt(cs.getColumnIndex("DQXX01"));
					String region = cs.getString(cs.getColumnIndex("DQXX02"));
					// A repeated DQXX01 would overwrite the earlier name.
					regions.put(id, region);
				}
			}
			cs.close();
		} catch (Exception e) {
		}

		closeDatabase();
		return regions;
	}

	// 关闭数据库
	public void closeDatabase() {
		// Does nothing before the first successful open; afterwards the field still points at the
		// closed handle.
		if (database != null) {
			database.close();
		}
	}

	// 获取所有省份信息
	public Map<Integer, String> getProvinces() {
		// Same pattern as getChildRegions, but for every row with DQXX03 = 1; returns null when
		// none are found or the query throws.
		openDatabase();
		String sql = "select * from dqxx where DQXX03 = 1";
		Map<Integer, String> regions = null;
		try {
			Cursor cs = database.rawQuery(sql, null);
			if (cs != null && cs.getCount() > 0) {
				regions = new LinkedHashMap<Integer, String>();
				while (cs.moveToNext()) {
					int id = cs.getInt(cs.getColumnIndex("DQXX01"));
					String region = cs.getString(cs.getColumnIndex("DQXX02"));
					regions.put(id, region);
				}
			}
			cs.close();
		} catch (Exception e) {
		}
		closeDatabase();
		return regions;
	}
}
