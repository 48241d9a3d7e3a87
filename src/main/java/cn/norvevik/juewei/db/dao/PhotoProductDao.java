/*
 * Maps rows of the take_photo table to PhotoProduct objects and back, and builds one user's list
 * grouped by date. findByUserId queries that user's rows newest first, reads each with
 * readPhotoProduct, and inserts a placeholder entry with productId -1 before the first item and
 * wherever the month changes. isShow marks the first item of each day. readPhotoProduct reads
 * columns by position, so it depends on COLUMNS keeping its order.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.WholeDataDbHelper;
import cn.norvevik.juewei.db.entity.PhotoProduct;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotoProductDao extends BaseDao {

	/**
	 * readPhotoProduct reads index 0 as id through index 6 as created, so reordering or inserting
	 * a name here shifts every field it fills.
	 */
	private static final String[] COLUMNS = { "id", "user_id", "product_id", "image_path", "type", "comment_id",
			"created" };

	public PhotoProductDao(Context context) {
		super(context);
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		return readPhotoProduct(cursor);
	}

	/**
	 * 根据userId查找
	 */
	public List<PhotoProduct> findByUserId(int userId) {
		SQLiteDatabase db = new WholeDataDbHelper(context).getReadableDatabase();
		Cursor cursor = null;
		List<PhotoProduct> entities = null;
		PhotoProduct previous = null;
		try {
			// Newest rows come first because of getOrderBy, and the grouping below relies on that,
			// since it compares each row only with the row just before it.
			cursor = db.query(getTableName(), getColumns(), "user_id=" + userId, null, null, null, getOrderBy(), "");
			// 数据处理
			if (cursor.getCount() > 0) {
				entities = new ArrayList<PhotoProduct>();
				while (cursor.moveToNext()) {
					PhotoProduct product = readPhotoProduct(cursor);
					// Example with created descending, for two items on one day, one on an earlier
					// day of the same month and one in the previous month: header, item shown,
					// item hidden, item shown, header, item shown.
					if (previous == null) {
						product.isShow = true;

						// 年月分割
						PhotoProduct photoProduct = new PhotoProduct();
						photoProduct.productId = -1;
						photoProduct.created = product.created;
						entities.add(photoProduct);
					} else {
						if (!Utils.isSameMonth(previous.created, product.created)) {
							product.isShow = true;

							// 年月分割
							PhotoProduct photoProduct = new PhotoProduct();
							photoProduct.productId = -1;
							photoProduct.created = product.created;
							entities.add(photoProduct);
						} else {
							// Same month but a different day starts a new day group without adding
							// a header.
							if (!Utils.isSameDay(previous.created, product.created)) {
								product.isShow = true;
							} else {
								product.isShow = false;
							}
						}
					}
					entities.add(product);
					previous = product;
				}
			}
		} catch (Exception e) {
		}

		closeResources(cursor, db);
		return entities;
	}

	@Override
	protected void fillValues(ContentValues values, Object entity) {
		// The base class is used raw, so the entity arrives as Object; passing anything other than
		// a PhotoProduct throws ClassCastException.
		fillValues(values, (PhotoProduct) entity);
	}

	protected void fillValues(ContentValues values, PhotoProduct entity) {
		values.put("id", entity.id);
		values.put("user_id", entity.userId);
		values.put("product_id", entity.productId);
		values.put("image_path", entity.imagePath);
		values.put("type", entity.type);
		values.put("comment_id", entity.commentId);
		values.put("created", entity.created);
	}

	protected PhotoProduct readPhotoProduct(Cursor cursor) {
		PhotoProduct entity = new PhotoProduct();
		entity.id = cursor.getInt(0);
		entity.userId = cursor.getInt(1);
		entity.productId = cursor.getInt(2);
		entity.imagePath = cursor.getString(3);
		entity.type = cursor.getInt(4);
		entity.commentId = cursor.getInt(5);
		entity.created = cursor.getInt(6);
		return entity;
	}

	@Override
	protected String getTableName() {
		return "take_photo";
	}

	@Override
	protected String[] getColumns() {
		return COLUMNS;
	}

	@Override
	protected String getOrderBy() {
		return "created desc";
	}

}
