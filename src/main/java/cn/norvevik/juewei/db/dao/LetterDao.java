/*
 * Stores Message2 letters in the letter table and pages through the conversation between two
 * users. queryConversation builds a raw select from getColumns, so fromCursor's indices must match
 * that array's order. It takes the 20 highest ids below a created cutoff, counting messages sent
 * in either direction, then sorts them by ascending id with the inner comparator. getLastCreated
 * returns the newest created value for the same pair of users.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.WholeDataDbHelper;
import cn.norvevik.juewei.db.entity.Message2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LetterDao extends BaseDao<Message2> {
    public LetterDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "letter";
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"id", "source_id", "type", "width", "height", "content", "product_id", "product_type", "created", "notify_id", "is_show_time", "destination_id"};
    }

    @Override
    protected String getOrderBy() {
        return "created";
    }

    @Override
    protected void fillValues(ContentValues values, Message2 item) {
        // id is not among the written values, so an insert or update built from them leaves that
        // column out, while fromCursor still reads it at index 0.
        values.put("source_id", item.sourceId);
        values.put("type", item.type);
        values.put("width", item.width);
        values.put("height", item.height);
        values.put("content", item.content);
        values.put("product_id", item.productId);
        values.put("product_type", item.productType);
        values.put("created", item.created);
        values.put("notify_id", item.notifyId);
        values.put("is_show_time", item.isShowTime);
        values.put("destination_id",item.desId);
    }

    @Override
    protected Message2 fromCursor(Cursor cursor) {
        Message2 item = new Message2();

        item.id = cursor.getInt(0);
        item.sourceId = cursor.getInt(1);
        item.type = cursor.getInt(2);
        item.width = cursor.getInt(3);
        item.height = cursor.getInt(4);
        item.content = cursor.getString(5);
        item.productId = cursor.getInt(6);
        item.productType = cursor.getInt(7);
        item.created = cursor.getInt(8);
        item.notifyId = cursor.getInt(9);
        item.isShowTime = cursor.getInt(10);
        item.desId = cursor.getInt(11);
        return item;
    }

    /**
     * Loads one page of the chat between sourceId and desId, counting messages sent either way,
     * with all three arguments bound as text. It returns null, not an empty list, when nothing
     * matches or when the query throws, since the exception is swallowed.
     */
    public List<Message2> queryConversation(String sourceId, String desId,String created) {
        WholeDataDbHelper helper = new WholeDataDbHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        String[] columns = getColumns();
        int size = columns.length;
        String cols = columns[0];
        // Joins the column names with commas, as in "id,source_id,type,...", so the select lists
        // them in the order fromCursor expects.
        for (int i = 1; i < size; i += 1) {
            cols = cols + "," + columns[i];
        }

        List<Message2> list = null;
        try {
            String orderBy = " order by id desc limit 0,20";
            // The ORDER BY and LIMIT are appended to the WHERE text itself. "limit 0,20" skips
            // none and keeps 20, so with ids 1 to 30 all before the cutoff, ids 30 down to 11 are
            // returned.
            String selection = "(source_id=? and destination_id=? and created<?) or (source_id=? and destination_id=? and created<?)" + orderBy;
            // The pair appears twice with the ids swapped, to match both directions, and created
            // is repeated for each branch.
            String[] selectionArgs = new String[]{sourceId, desId,created,desId, sourceId, created};
            cursor = db.rawQuery("select " + cols + " from " + getTableName() + " where " + selection, selectionArgs);
            if (cursor.getCount() > 0) {
                list = new ArrayList<Message2>();
                while (cursor.moveToNext()) {
                    list.add(fromCursor(cursor));
                }
            }
        } catch (Exception e) {
        } finally {
            closeResources(cursor, db);
        }

        if (list != null) {
            // Turns the newest-first page into ascending id order, so 30..11 becomes 11..30.
            Collections.sort(list, comparator);
        }

        return list;
    }
    /**
     * Returns the highest created value among messages between the two users in either direction.
     * It stays 0 when the query throws or yields no first row.
     */
    public int getLastCreated(String sourceId, String desId) {
        WholeDataDbHelper helper = new WholeDataDbHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        int created = 0;
        try {
            cursor = db
                    .rawQuery(
                            "select max(created) from letter where (source_id=? and destination_id=?) or (source_id=? and destination_id=?)",
                            new String[]{sourceId, desId, desId, sourceId});
            if (cursor.moveToFirst()) {
                created = cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            closeResources(cursor, db);
        }
        return created;
    }


    /**
     * Orders letters by ascending id by subtracting one id from the other.
     */
    private Comparator<Message2> comparator = new LetterComparator();

    private class LetterComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            Message2 a = (Message2) o1;
            Message2 b = (Message2) o2;
            return compareById(a, b);
        }

        public int compareById(Message2 a, Message2 b) {
            return a.id - b.id;
        }
    }
}
