/*
 * Maps FamilyFood records to and from rows of the family table for the generic BaseDao. fillValues
 * writes each field under its column name, and fromCursor reads a row back by position, so its
 * indices 0 to 16 must follow the order of the shared columns array that getColumns returns.
 * Adding or reordering a column means changing the array, fillValues and fromCursor together.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.entity.FamilyFood;

public class FamilyFoodDao extends BaseDao<FamilyFood> {
    public FamilyFoodDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "family";
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }

    @Override
    protected void fillValues(ContentValues values, FamilyFood item) {
        // id is written along with the other fields, so a saved item keeps the id it already
        // carries.
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("desc", item.desc);
        values.put("location", item.location);
        values.put("like_sum", item.likeSum);
        values.put("comment_sum", item.commentSum);
        values.put("label", item.labels);
        values.put("user_id", item.userId);
        values.put("portrait", item.portrait);
        values.put("nick_name", item.nickname);
        values.put("level", item.level);
        values.put("level_name", item.levelName);
        values.put("publish_time", item.publishTime);
        values.put("point", item.point);
        values.put("position", item.position);
        values.put("longitude", item.longitude);
        values.put("latitude", item.latitude);
    }

    @Override
    protected FamilyFood fromCursor(Cursor cursor) {
        FamilyFood item = new FamilyFood();

        item.id = cursor.getInt(0);
        item.name = cursor.getString(1);
        item.desc = cursor.getString(2);
        item.location = cursor.getString(3);
        item.likeSum = cursor.getInt(4);
        item.commentSum = cursor.getInt(5);
        item.labels = cursor.getString(6);
        item.userId = cursor.getInt(7);
        item.portrait = cursor.getString(8);
        item.nickname = cursor.getString(9);
        item.level = cursor.getInt(10);
        item.levelName = cursor.getString(11);
        // publish_time is read as a long, unlike the int counters, and longitude and latitude come
        // back as floats.
        item.publishTime = cursor.getLong(12);
        item.point = cursor.getInt(13);
        item.position = cursor.getString(14);
        item.longitude = cursor.getFloat(15);
        item.latitude = cursor.getFloat(16);

        return item;
    }

    /**
     * One static array serves every instance, and getColumns hands out this same array, so a
     * caller that changes an element changes it for all later callers. Its order is the index
     * order fromCursor relies on.
     */
    private static final String[] columns = {"id", "name", "desc", "location",
            "like_sum", "comment_sum", "label", "user_id", "portrait",
            "nick_name", "level", "level_name", "publish_time", "point",
            "position", "longitude", "latitude"};

    @Override
    protected String getOrderBy() {
        // No ordering column is supplied for this table.
        return null;
    }
}
