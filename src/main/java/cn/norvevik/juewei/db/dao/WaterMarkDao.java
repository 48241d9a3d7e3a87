/*
 * Maps ImageItem objects to the water_mark table: fillValues writes id, name, image_path and
 * position, readWaterMark fills id and name, and rows are ordered by position.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.entity.ImageItem;

public class WaterMarkDao extends BaseDao {

	public WaterMarkDao(Context context) {
		super(context);
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		return readWaterMark(cursor);
	}

	@Override
	protected void fillValues(ContentValues values, Object entity) {
		// Casts to ImageItem because the base class is used raw; any other type throws
		// ClassCastException.
		fillValues(values, (ImageItem) entity);
	}

	protected void fillValues(ContentValues values, ImageItem entity) {
		values.put("id", entity.id);
		values.put("name", entity.name);
		values.put("image_path", entity.imagePath);
		values.put("position", entity.position);
	}

	// only id and name are read back
	protected ImageItem readWaterMark(Cursor cursor) {
		ImageItem entity = new ImageItem();
		// id is read as a string here, unlike the int ids in the other DAOs.
		entity.id = cursor.getString(0);
		entity.name = cursor.getString(1);
		return entity;
	}

	@Override
	protected String getTableName() {
		return "water_mark";
	}

	@Override
	protected String[] getColumns() {
		return new String[] { "id", "name", "image_path", "position" };
	}

	@Override
	protected String getOrderBy() {
		// With no direction given, SQL sorts by position in ascending order.
		return "position ";
	}
}
