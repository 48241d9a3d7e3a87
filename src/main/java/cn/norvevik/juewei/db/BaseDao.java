/*
 * Gives subclasses generic reads, inserts and deletes on one table of whole_data.db. Subclasses
 * supply the table name, columns, sort order and the row-to-object mapping through fromCursor and
 * fillValues. Each operation opens its own helper and database handle and passes them to
 * closeResources at the end. Database errors inside an operation are caught and dropped, so
 * callers get null, a partial list or no change instead of an exception.
 */
package cn.norvevik.juewei.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T> extends BaseDbAccess {
	
	public BaseDao(Context context) {
		super(context);
	}
	
	/**
	 * 从Cursor中解析出对象
	 */
	protected abstract T fromCursor(Cursor cursor);
	
	/**
	 * 填充ContentValues的值
	 */
	protected abstract void fillValues(ContentValues contentValues, T t);
	
	/**
	 * 获取表名
	 */
	protected abstract String getTableName();
	
	/**
	 * 获取列
	 */
	protected abstract String[] getColumns();
	
	/**
	 * 获取排序语句
	 */
	protected abstract String getOrderBy();
	
	/**
	 * Returns the first row mapped by fromCursor, or null when nothing matches or the query fails.
	 * A null or empty id removes the filter, so the first row of the whole table comes back, in
	 * unspecified order because no ORDER BY is given.
	 */
	public T findById(String id) {
		T result = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		WholeDataDbHelper helper = new WholeDataDbHelper(context);
		try {
			db = helper.getReadableDatabase();
			String selection = null;
			String[] selectionArgs = null;
			if (!TextUtils.isEmpty(id)) {
				selection = "id=?";
				selectionArgs = new String[] { id };
			}
			
			cursor = db.query(getTableName(), getColumns(), selection, selectionArgs, null, null, null);
			if (cursor.moveToFirst()) {
				result = fromCursor(cursor);
			} else {
				result = null;
			}
		} catch (Exception e) {
			result = null;
		} finally {
			closeResources(cursor, db);
		}
		
		return result;
	}
	
	public ArrayList<T> findAll() {
		return query(null, null);
	}
	
	/**
	 * Collects every matching row in getOrderBy order. A null clause and null args, as findAll
	 * passes them, select the whole table. The returned list is never null.
	 */
	protected ArrayList<T> query(String whereClause, String[] whereArgs) {
		ArrayList<T> result = new ArrayList<T>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		WholeDataDbHelper helper = new WholeDataDbHelper(context);
		try {
			db = helper.getReadableDatabase();
			cursor = db.query(getTableName(), getColumns(), whereClause, whereArgs, null, null, getOrderBy());
			while (cursor.moveToNext()) {
				result.add(fromCursor(cursor));
			}
		} catch (Exception e) {
			// the rows read so far are returned
		} finally {
			closeResources(cursor, db);
		}
		return result;
	}
	
	/**
	 * If fillValues or the insert throws, setTransactionSuccessful is skipped and endTransaction
	 * rolls back. A primary key clash makes db.insert return -1 without throwing, so the
	 * transaction still commits with no new row.
	 */
	public void insert(T t) {
		WholeDataDbHelper helper = new WholeDataDbHelper(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			
			ContentValues values = new ContentValues();
			fillValues(values, t);
			
			db.insert(getTableName(), null, values);
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			closeResources(null, db);
		}
	}
	
	/**
	 * One transaction covers the whole list, so an exception on any element rolls back every row
	 * inserted earlier in the same call.
	 */
	public void insertAll(List<T> tList) {
		WholeDataDbHelper helper = new WholeDataDbHelper(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			
			for (T t : tList) {
				ContentValues values = new ContentValues();
				fillValues(values, t);
				db.insert(getTableName(), null, values);
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			closeResources(null, db);
		}
	}
	
	public void deleteByIds(String[] ids) {
		WholeDataDbHelper helper = new WholeDataDbHelper(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.beginTransaction();
			
			// Builds one placeholder per id: three ids give "(?,?,?)", which forms "id in(?,?,?)"
			// bound to the ids in order. An empty array leaves no list, so the delete throws and
			// the swallowed exception means nothing is removed.
			StringBuilder builder = new StringBuilder();
			int index = 0;
			int length = ids.length;
			for (; index < length; index++) {
				if (index == 0) {
					builder.append("(");
				}
				if (index != length - 1) {
					builder.append("?,");
				} else {
					builder.append("?)");
				}
			}
			
			String str = builder.toString();
			db.delete(getTableName(), "id in" + str, ids);
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.endTransaction();
			}
			closeResources(null, db);
		}
	}
	
	public void deleteAll() {
		WholeDataDbHelper helper = new WholeDataDbHelper(context);
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.delete(getTableName(), null , null);
		} catch (Exception e) {
		} finally {
			closeResources(null, db);
		}
	}
	
	/**
	 * Splits on commas without trimming, so "a, b" yields "a" and " b".
	 */
	public void deleteByIdsCsv(String ids) {
		String[] idsArray = ids.split(",");
		deleteByIds(idsArray);
	}
	
}
