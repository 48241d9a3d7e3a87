/*
 * Stores image paths for a product in the family_picture table, one row per product_id and
 * image_path pair. The BaseDao overrides use the shared two-column array. queryByProductId runs
 * its own select * and reads image_path by name rather than going through fromCursor.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.WholeDataDbHelper;
import cn.norvevik.juewei.db.entity.PicUrl;

import java.util.ArrayList;

//家常图片
public class PicUrlDao extends BaseDao<PicUrl> {
    public PicUrlDao(Context context) {
        super(context);
    }

    private static final String[] columns = {"product_id", "image_path"};

    @Override
    protected String getTableName() {
        return "family_picture";
    }

    @Override
    protected String[] getColumns() {
        return columns;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected void fillValues(ContentValues values, PicUrl item) {
        values.put("product_id", item.pId);
        values.put("image_path", item.imagePath);
    }

    @Override
    protected PicUrl fromCursor(Cursor cursor) {
        PicUrl item = new PicUrl();

        item.pId = cursor.getInt(0);
        item.imagePath = cursor.getString(1);

        return item;
    }

    public ArrayList<PicUrl> queryByProductId(int productId) {
        WholeDataDbHelper helper = new WholeDataDbHelper(context);
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<PicUrl> list = new ArrayList<PicUrl>();

        try {
            db = helper.getWritableDatabase();
            // The cursor is closed in the finally block along with the database.
            cursor = db.rawQuery("select * from family_picture where product_id = ?", new String[]{productId + ""});

            while (cursor.moveToNext()) {
                PicUrl item = new PicUrl();
                // Only imagePath is filled, so pId keeps its default value on these items.
                item.imagePath = cursor.getString(cursor
                        .getColumnIndex("image_path"));
                list.add(item);
            }
            // The list is returned here, and the finally block still closes the cursor and the
            // database before the caller receives it.
            return list;
        } catch (Exception e) {
        } finally {
            closeResources(cursor, db);
        }

        // Reached only after an exception, returning the rows gathered so far, so the result is
        // never null.
        return list;
    }
}
