/*
 * Maps User objects to rows of the user table and back, and offers updates that rewrite the whole
 * row or only chosen columns. Each update opens a writable database, matches the row whose id
 * equals user.id, returns the number of rows changed, and closes the database in finally. Failures
 * are caught, so callers get 0 both for an error and for a missing row. readUser reads columns by
 * index, so it must stay in step with getColumns.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.WholeDataDbHelper;
import cn.norvevik.juewei.db.entity.User;

public class UserDao extends BaseDao<User> {

	public UserDao(Context context) {
		super(context);
	}

	@Override
	protected String getTableName() {
		return "user";
	}

	@Override
	protected User fromCursor(Cursor cursor) {
		return readUser(cursor);
	}

	/**
	 * Writes all seventeen mapped columns, including id; updateUser relies on this, so a full
	 * update overwrites every column from the object passed in.
	 */
	@Override
	protected void fillValues(ContentValues values, User entity) {
		values.put("id", entity.id);
		values.put("name", entity.nickname);
		values.put("portrait", entity.portrait);
		values.put("signature", entity.signature);
		values.put("sex", entity.sex);
		// The city column takes province and the province column takes city, and readUser crosses
		// them the same way (index 5, city, goes into province), so a user written here reads back
		// with its fields unchanged.
		values.put("city", entity.province);
		values.put("province", entity.city);
		values.put("birthday", entity.birthday);
		values.put("level", entity.level);
		values.put("level_name", entity.levelName);
		values.put("point", entity.point);
		values.put("labels", entity.attendLabels);
		values.put("attends", entity.attends);
		values.put("attend_locations", entity.attendlocations);
		values.put("product_stree_likes", entity.productStreeLikes);
		values.put("product_show_likes", entity.productShowLikes);
		values.put("card_no", entity.cardNo);
	}

	/**
	 * Reads by position in getColumns order, from index 0 id to index 16 card_no; adding or moving
	 * a column means changing both lists together.
	 */
	protected User readUser(Cursor cursor) {
		User entity = new User();
		entity.id = cursor.getInt(0);
		entity.nickname = cursor.getString(1);
		entity.portrait = cursor.getString(2);
		entity.signature = cursor.getString(3);
		entity.sex = cursor.getInt(4);
		entity.province = cursor.getString(5);
		entity.city = cursor.getString(6);
		entity.birthday = cursor.getString(7);
		entity.level = cursor.getInt(8);
		entity.levelName = cursor.getString(9);
		entity.point = cursor.getInt(10);
		entity.attendLabels = cursor.getString(11);
		entity.attends = cursor.getString(12);
		entity.attendlocations = cursor.getString(13);
		entity.productStreeLikes = cursor.getString(14);
		entity.productShowLikes = cursor.getString(15);
		entity.cardNo = cursor.getString(16);
		return entity;
	}

	@Override
	protected String[] getColumns() {
		// A new array is built on each call, so a caller that changes the returned array does not
		// affect later queries.
		return new String[] { "id", "name", "portrait", "signature", "sex", "city", "province", "birthday", "level",
				"level_name", "point", "labels", "attends", "attend_locations", "product_stree_likes",
				"product_show_likes", "card_no" };
	}

	/**
	 * 更新关注的信息
	 * 
	 * @param user
	 */
	public int updateAttends(User user) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new WholeDataDbHelper(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("attends", user.attends);
			// The id is passed as a bound argument, and only the attends column changes; every
			// other column keeps its stored value.
			count = db.update(getTableName(), values, "id=?", new String[] { user.id + "" });
		} catch (Exception e) {
		} finally {
			closeResources(null, db);
		}
		return count;
	}

	/**
	 * 更新product_stree_likes字段
	 * 
	 * @param user
	 * @return
	 */
	public int updateProductStreeLikes(User user) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new WholeDataDbHelper(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("product_stree_likes", user.productStreeLikes);
			// Same pattern as updateAttends, limited to product_stree_likes.
			count = db.update(getTableName(), values, "id=?", new String[] { user.id + "" });
		} catch (Exception e) {
		} finally {
			closeResources(null, db);
		}
		return count;
	}

	/**
	 * 更新用户
	 * 
	 * @param user
	 */
	public int updateUser(User user) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new WholeDataDbHelper(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			// fillValues also puts id, which writes back the same value the where clause matched.
			fillValues(values, user);
			count = db.update(getTableName(), values, "id=?", new String[] { user.id + "" });
		} catch (Exception e) {
		} finally {
			closeResources(null, db);
		}
		return count;
	}

	/**
	 * 更新积分
	 * 
	 * @param user
	 * @return
	 */
	public int updatePoint(User user) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new WholeDataDbHelper(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("point", user.point);
			count = db.update(getTableName(), values, "id=?", new String[] { user.id + "" });
		} catch (Exception e) {
			// Unlike the update methods above, this one and updateLevel print the stack trace, but
			// the count still falls back to 0.
			e.printStackTrace();
		} finally {
			closeResources(null, db);
		}
		return count;
	}

	/**
	 * 更新等级
	 * 
	 * @param user
	 */
	public int updateLevel(User user) {
		SQLiteDatabase db = null;
		int count = 0;
		try {
			db = new WholeDataDbHelper(context).getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("level", user.level);
			// level and level_name go into one UPDATE statement, so either both change or neither
			// does.
			values.put("level_name", user.levelName);
			count = db.update(getTableName(), values, "id=?", new String[] { user.id + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeResources(null, db);
		}
		return count;
	}

	@Override
	protected String getOrderBy() {
		// No sort order is supplied for this table.
		return null;
	}
}
