/*
 * Maps CoverItem magazine entries to the magazine table's eight columns and back, with fromCursor
 * reading by position in the order getColumns gives. Here ids and user ids are kept as strings,
 * and publish time as an int.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.entity.CoverItem;

public class MagazineDao extends BaseDao<CoverItem> {
    public MagazineDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "magazine";
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"id", "name", "cover_image", "publish_time", "user_id", "nick_name", "level", "level_name"};
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected void fillValues(ContentValues values, CoverItem item) {
        values.put("id", item.id);
        values.put("name", item.name);
        values.put("cover_image", item.coverImage);
        values.put("publish_time", item.publishTime);
        values.put("user_id", item.userId);
        values.put("nick_name", item.nickname);
        // The entity field lever supplies the level column and is read back from index 6 as a
        // string.
        values.put("level", item.lever);
        values.put("level_name", item.levelName);
    }

    @Override
    protected CoverItem fromCursor(Cursor cursor) {
        CoverItem item = new CoverItem();

        item.id = cursor.getString(0);
        item.name = cursor.getString(1);
        item.coverImage = cursor.getString(2);
        // publish_time is read with getInt, so a stored value must fit in an int to come back
        // unchanged.
        item.publishTime = cursor.getInt(3);
        item.userId = cursor.getString(4);
        item.nickname = cursor.getString(5);
        item.lever = cursor.getString(6);
        item.levelName = cursor.getString(7);

        return item;
    }


}
