/*
 * Keeps Conversation notifications in the notify table and tracks their unread counts. Each
 * Conversation carries two ids: _id is the row's own id column, while id is saved as notify_id,
 * and updatetime is stored in created. Reads come back by position in the getColumns order.
 * markAsRead and markAllAsRead zero unread_num by row id through updateUnread, and deleteNotify
 * removes rows by user, type and, for most types, sourceIds.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.WholeDataDbHelper;
import cn.norvevik.juewei.db.entity.Conversation;

import java.util.List;

public class NotifyDao extends BaseDao<Conversation> {
    public NotifyDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "notify";
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"id", "type", "nick_name", "image_path", "content", "source_ids", "product_id", "product_type", "product_comment_id", "unread_num", "created", "level", "portrait", "province", "city", "user_id", "notify_id"};
    }

    @Override
    protected String getOrderBy() {
        return "created desc";
    }

    @Override
    protected void fillValues(ContentValues values, Conversation item) {
        // The id column is not written, and _id is only set when a row is read. markAsRead matches
        // on _id, so a Conversation must have been loaded from this table before it can be marked.
        values.put("type", item.type);
        values.put("nick_name", item.nickname);
        values.put("image_path", item.imagePath);
        values.put("content", item.content);
        values.put("source_ids", item.sourceIds);
        values.put("product_id", item.productId);
        values.put("product_type", item.productType);
        values.put("product_comment_id", item.productCommentId);
        values.put("unread_num", item.unreadNum);
        values.put("created", item.updatetime);
        values.put("level", item.level);
        values.put("portrait", item.portrait);
        values.put("province", item.province);
        values.put("city", item.city);
        values.put("user_id", item.userId);
        values.put("notify_id", item.id);
    }

    @Override
    protected Conversation fromCursor(Cursor cursor) {
        Conversation item = new Conversation();

        item._id = cursor.getInt(0);
        item.type = cursor.getInt(1);
        item.nickname = cursor.getString(2);
        item.imagePath = cursor.getString(3);
        item.content = cursor.getString(4);
        item.sourceIds = cursor.getInt(5);
        item.productId = cursor.getInt(6);
        item.productType = cursor.getInt(7);
        item.productCommentId = cursor.getInt(8);
        // unread_num is held as a string, so a read conversation stores "0" rather than 0.
        item.unreadNum = cursor.getString(9);
        item.updatetime = cursor.getInt(10);
        item.level = cursor.getInt(11);
        item.portrait = cursor.getString(12);
        item.province = cursor.getString(13);
        item.city = cursor.getString(14);
        item.userId = cursor.getInt(15);
        item.id = cursor.getInt(16);

        return item;
    }

    /**
     * Zeros the unread count on the object first and then in every row matching selection, so the
     * object keeps "0" even if the update throws. Returns the number of rows changed, or 0 on
     * failure.
     */
    private int updateUnread(Conversation conversation, String selection, String[] selectionArgs) {
        WholeDataDbHelper helper = new WholeDataDbHelper(context);
        SQLiteDatabase db = null;
        int i = 0;
        try {
            db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();

            conversation.unreadNum = "0";

            values.put("unread_num", conversation.unreadNum);
            i = db.update(getTableName(), values, selection, selectionArgs);
        } catch (Exception e) {
        } finally {
            closeResources(null, db);
        }

        return i;
    }

    public int markAsRead(Conversation conversation) {
        int c = 0;
        if (conversation != null) {
            // Matches by _id, the row id, not by the notify id.
            c = updateUnread(conversation, "id=?", new String[]{"" + conversation._id});
        }
        return c;
    }

    /**
     * Sums the rows changed across the list. A null or empty list gives 0, and null entries add 0
     * through the check in markAsRead.
     */
    public int markAllAsRead(List<Conversation> list) {
        int c = 0;
        if (list == null || list.size() == 0) {
            return c;
        }

        for (Conversation conversation : list) {
            c += markAsRead(conversation);
        }

        return c;
    }

    /**
     * Returns the rows for one user through the inherited query, with the id bound as text.
     */
    public List<Conversation> queryByUserId(int userId) {
        String selection = "user_id=?";
        String[] selectionArgs = new String[]{"" + userId};
        return query(selection, selectionArgs);
    }

    public List<Conversation> queryByTypeAndUserId(int type, int userId) {
        String selection = "type=? and user_id=?";
        String[] selectionArgs = new String[]{"" + type, "" + userId};
        return query(selection, selectionArgs);
    }

    /**
     * c must not be null. For any other type nothing is opened and 0 is returned. The result is
     * the count of deleted rows, or 0 if the delete throws.
     */
    public int deleteNotify(Conversation c) {
        int i = 0;
        // only types 1, 3, 4 and 6 are deleted; type 6 is removed for the whole user
        if (c.type == 1 || c.type == 3 || c.type == 4||c.type==6) {
            WholeDataDbHelper helper = new WholeDataDbHelper(context);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                if (c.type == 6) {
                    String selection = "user_id=? and type=?";
                    String[] selectionArgs = new String[]{"" + c.userId, "" + c.type};
                    i = db.delete(getTableName(), selection, selectionArgs);
                } else {
                    // The other deletable types only remove rows that share the user, type and
                    // sourceIds, so user 7, type 3, sourceIds 12 deletes only that source's
                    // entries.
                    String selection = "user_id=? and source_ids=? and type=?";
                    String[] selectionArgs = new String[]{"" + c.userId, "" + c.sourceIds, "" + c.type};
                    i = db.delete(getTableName(), selection, selectionArgs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeResources(null, db);
            }
        }
        return i;
    }
}
