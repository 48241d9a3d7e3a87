/*
 * Keeps ItemStatus labels in the label table's four columns, read back by position in the order
 * getColumns lists them. Two lookups are added: everything through findAll, or a chosen set
 * through one findById call per id.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.entity.ItemStatus;

import java.util.ArrayList;
import java.util.List;

public class LabelDao extends BaseDao<ItemStatus> {

    public LabelDao(Context context) {
        super(context);
    }

    @Override
    protected String getTableName() {
        return "label";
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"id", "name", "position", "status"};
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected void fillValues(ContentValues values, ItemStatus item) {
        values.put("id", item.id);
        values.put("name", item.name);
        // The entity field is spelled postion; the column is position.
        values.put("position", item.postion);
        values.put("status", item.status);
    }

    @Override
    protected ItemStatus fromCursor(Cursor cursor) {
        ItemStatus item = new ItemStatus();

        item.id = cursor.getString(0);
        item.name = cursor.getString(1);
        item.postion = cursor.getInt(2);
        item.status = cursor.getString(3);

        return item;
    }

    public List<ItemStatus> queryAll() {
        return findAll();
    }

    /**
     * Walks ids in order, so the result has one entry per id in the same order, with duplicates
     * repeated. An empty array gives an empty list. Each id costs its own findById call.
     */
    public List<ItemStatus> queryByIds(String[] ids) {
        List<ItemStatus> list = new ArrayList<ItemStatus>();
        for (String id : ids) {
            list.add(findById(id));
        }

        return list;
    }
}
