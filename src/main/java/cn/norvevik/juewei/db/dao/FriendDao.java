/*
 * Stores NotifyUser entries in the friend table, where rows are grouped by notify_id. The BaseDao
 * overrides give the column list, write each field, and read a row back by position in the same
 * order. The two extra methods delete or fetch every row that shares one notify_id.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.WholeDataDbHelper;
import cn.norvevik.juewei.db.entity.NotifyUser;

import java.util.List;

public class FriendDao extends BaseDao<NotifyUser> {
    public FriendDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "friend";
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"id", "notify_id", "nick_name", "portrait", "level", "level_name"};
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected void fillValues(ContentValues values, NotifyUser item) {
        values.put("id", item.id);
        values.put("notify_id", item.notifyId);
        values.put("nick_name", item.nickname);
        values.put("portrait", item.portrait);
        values.put("level", item.level);
        values.put("level_name", item.levelName);
    }

    @Override
    protected NotifyUser fromCursor(Cursor cursor) {
        NotifyUser item = new NotifyUser();

        item.id = cursor.getInt(0);
        item.notifyId = cursor.getInt(1);
        item.nickname = cursor.getString(2);
        item.portrait = cursor.getString(3);
        item.level = cursor.getInt(4);
        item.levelName = cursor.getString(5);

        return item;
    }

    /**
     * Deletes all rows whose notify_id equals id and returns how many were removed. It opens its
     * own helper and writable database. On any exception the trace is printed and 0 is returned.
     * The database is closed in the finally block, with no cursor to close.
     */
    public int deleteByNotifyId(int id) {
        WholeDataDbHelper helper = new WholeDataDbHelper(context);
        SQLiteDatabase db = null;
        String selection = "notify_id=?";
        // The int becomes a string because selection arguments are bound as text, so 42 becomes
        // "42".
        String[] selectionArgs = new String[]{id + ""};
        int count = 0;

        try {
            db = helper.getWritableDatabase();
            count = db.delete(getTableName(), selection, selectionArgs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeResources(null, db);
        }

        return count;
    }

    /**
     * Returns what the inherited query gives for the same notify_id filter that deleteByNotifyId
     * uses.
     */
    public List<NotifyUser> queryByNotifyId(int id) {
        String selection = "notify_id=?";
        String[] selectionArgs = new String[]{id + ""};
        return query(selection, selectionArgs);
    }
}
