/*
 * Creates the SQLite file whole_data.db that the DAOs use, at schema version 1. onCreate builds
 * fourteen tables in one pass: the version bookkeeping table plus content tables, most keyed by a
 * TEXT id, while notify and letter use INTEGER PRIMARY KEY, which SQLite fills in when none is
 * given. onUpgrade discards every table and its data and rebuilds through onCreate, so any raise
 * of the version number clears all stored rows.
 */
package cn.norvevik.juewei.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作类：整体数据
 * 
 */
public final class WholeDataDbHelper extends SQLiteOpenHelper{
	
	/**
	 * Every DAO call constructs a new helper with this same name and version. Android compares the
	 * 1 passed here against the stored version to decide whether onCreate or onUpgrade runs.
	 */
	public WholeDataDbHelper(Context context) {
		super(context, "whole_data.db",
				null,
				1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// table_name is the primary key, so VersionDao can keep at most one version row per table.
		db.execSQL("CREATE TABLE version("
				+ "table_name TEXT PRIMARY KEY,"
				+ "version_code INTEGER);");
		// 用户信息表
		db.execSQL("CREATE TABLE user("
				+ "id TEXT PRIMARY KEY,"
				+ "name TEXT,"
				+ "portrait TEXT,"
				+ "level TEXT,"
				+ "level_name TEXT,"
				+ "point TEXT,"
				+ "signature TEXT,"
				+ "sex TEXT,"
				+ "province TEXT,"
				+ "city TEXT,"
				+ "birthday TEXT,"
				+ "labels TEXT,"
				+ "attends TEXT,"
				+ "attend_locations TEXT,"
				+ "product_stree_likes TEXT,"
				+ "product_show_likes TEXT,"
				+ "card_no TEXT);");
		// Number-like fields such as like_sum, longitude and latitude are TEXT, so they compare
		// and sort as strings in any ORDER BY a DAO supplies.
		db.execSQL("CREATE TABLE family("
				+ "id TEXT PRIMARY KEY,"
				+ "name TEXT,"
				+ "desc TEXT,"
				+ "location TEXT,"
				+ "like_sum TEXT,"
				+ "comment_sum TEXT,"
				+ "label TEXT,"
				+ "user_id TEXT,"
				+ "portrait TEXT,"
				+ "nick_name TEXT,"
				+ "level TEXT,"
				+ "level_name TEXT,"
				+ "publish_time TEXT,"
				+ "point TEXT,"
				+ "position TEXT,"
				+ "longitude TEXT,"
				+ "latitude TEXT);");
		// family_picture has no primary key, so repeated product_id and image_path pairs are
		// stored as separate rows. It also has no id column, so BaseDao's id-based lookups and
		// deletes do not apply to it.
		db.execSQL("CREATE TABLE family_picture("
				+ "product_id TEXT,"
				+ "image_path TEXT);");
		// 图片
		db.execSQL("CREATE TABLE picture("
				+ "id TEXT PRIMARY KEY,"
				+ "image_path TEXT);");
		db.execSQL("CREATE TABLE banner("
				+ "id TEXT PRIMARY KEY,"
				+ "image_path TEXT,"
				+ "product_id TEXT);");
		// 杂志
		db.execSQL("CREATE TABLE magazine("
				+ "id TEXT PRIMARY KEY,"
				+ "name TEXT,"
				+ "cover_image TEXT,"
				+ "publish_time TEXT,"
				+ "nick_name TEXT,"
				+ "user_id TEXT,"
				+ "level TEXT,"
				+ "level_name TEXT);");
		// 通知
		db.execSQL("CREATE TABLE notify("
				+ "id INTEGER PRIMARY KEY,"
				+ "user_id TEXT,"
				+ "notify_id TEXT,"
				+ "type TEXT,"
				+ "nick_name TEXT,"
				+ "portrait TEXT,"
				+ "province TEXT,"
				+ "city TEXT,"
				+ "image_path TEXT,"
				+ "content TEXT,"
				+ "source_ids TEXT,"
				+ "product_id TEXT,"
				+ "product_type TEXT,"
				+ "product_comment_id TEXT,"
				+ "unread_num TEXT,"
				+ "created TEXT,"
				+ "level TEXT);");
		// 私信
		db.execSQL("CREATE TABLE letter("
				+ "id INTEGER PRIMARY KEY,"
				+ "source_id TEXT,"
				+ "type TEXT,"
				+ "width TEXT,"
				+ "height TEXT,"
				+ "content TEXT,"
				+ "product_id TEXT,"
				+ "product_type TEXT,"
				+ "created TEXT,"
				+ "notify_id TEXT,"
				+ "is_show_time TEXT,"
				+ "destination_id TEXT);");
		// 好友
		db.execSQL("CREATE TABLE friend("
				+ "id TEXT PRIMARY KEY,"
				+ "notify_id TEXT,"
				+ "nick_name TEXT,"
				+ "portrait TEXT,"
				+ "level TEXT,"
				+ "level_name TEXT);");
		// 标签
		db.execSQL("CREATE TABLE label("
				+ "id TEXT PRIMARY KEY,"
				+ "name TEXT,"
				+ "position TEXT,"
				+ "status TEXT);");
		// 水印
		db.execSQL("CREATE TABLE water_mark("
				+ "id TEXT PRIMARY KEY,"
				+ "name TEXT,"
				+ "image_path TEXT,"
				+ "position TEXT);");
		// 想吃
		db.execSQL("CREATE TABLE want_eat("
				+ "id TEXT PRIMARY KEY,"
				+ "user_id TEXT,"
				+ "product_id TEXT,"
				+ "image_path TEXT,"
				+ "type TEXT,"
				+ "is_eat TEXT,"
				+ "created TEXT,"
				+ "desc TEXT);");
		// 拍照
		db.execSQL("CREATE TABLE take_photo("
				+ "id TEXT PRIMARY KEY,"
				+ "user_id TEXT,"
				+ "product_id TEXT,"
				+ "image_path TEXT,"
				+ "type TEXT,"
				+ "comment_id TEXT,"
				+ "created TEXT);");
	}

	/**
	 * Drops the same fourteen tables onCreate makes and ignores oldVersion and newVersion. The
	 * version rows are lost as well, so every table's stored version reads 0 afterwards.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS version");
		db.execSQL("DROP TABLE IF EXISTS user");
		db.execSQL("DROP TABLE IF EXISTS family");
		db.execSQL("DROP TABLE IF EXISTS family_picture");
		db.execSQL("DROP TABLE IF EXISTS picture");
		db.execSQL("DROP TABLE IF EXISTS banner");
		db.execSQL("DROP TABLE IF EXISTS magazine");
		db.execSQL("DROP TABLE IF EXISTS notify");
		// The friend table is dropped before onCreate runs, so upgrading from an older schema
		// that already has it lets CREATE TABLE friend succeed.
		db.execSQL("DROP TABLE IF EXISTS friend");
		db.execSQL("DROP TABLE IF EXISTS letter");
		db.execSQL("DROP TABLE IF EXISTS label");
		db.execSQL("DROP TABLE IF EXISTS water_mark");
		db.execSQL("DROP TABLE IF EXISTS want_eat");
		db.execSQL("DROP TABLE IF EXISTS take_photo");
		onCreate(db);
	}
}
