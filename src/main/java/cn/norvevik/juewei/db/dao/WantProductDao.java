/*
 * Maps rows of the want_eat table to WantProduct objects and back, builds one user's list grouped
 * by date, and updates the eaten flag and description of a single row. findByUserId reads rows
 * newest first and inserts a placeholder with productId -1 before the first item and wherever the
 * month differs from the previous item. isShow is true on the first item of each day. Reading rows
 * depends on the order of COLUMNS.
 */
package cn.norvevik.juewei.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.norvevik.juewei.db.BaseDao;
import cn.norvevik.juewei.db.WholeDataDbHelper;
import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class WantProductDao extends BaseDao {

	/**
	 * readWantProduct reads these by index, from 0 id to 7 desc, so the order here must match it.
	 */
	private static final String[] COLUMNS = { "id", "user_id", "product_id", "image_path", "type", "is_eat", "created",
			"desc" };

	public WantProductDao(Context context) {
		super(context);
	}

	@Override
	protected Object fromCursor(Cursor cursor) {
		return readWantProduct(cursor);
	}

	/**
	 * 根据userId查找
	 */
	public List<WantProduct> findByUserId(int userId) {
		SQLiteDatabase db = new WholeDataDbHelper(context).getReadableDatabase();
		Cursor cursor = null;
		List<WantProduct> entities = null;
		WantProduct previous = null;
		try {
			// The created desc order is needed by the grouping below, because each row is compared
			// only with the row just before it.
			cursor = db.query(getTableName(), getColumns(), "user_id=" + userId, null, null, null, getOrderBy(), "");
			// 数据处理
			if (cursor.getCount() > 0) {
				entities = new ArrayList<WantProduct>();
				while (cursor.moveToNext()) {
					WantProduct product = readWantProduct(cursor);
					if (previous == null) {
						product.isShow = true;

						// 年月分割
						WantProduct wantProduct = new WantProduct();
						wantProduct.productId = -1;
						wantProduct.created = product.created;
						entities.add(wantProduct);
					} else {
						// A different month gets a new header and a shown item; within one month,
						// only a change of day (checked next) sets isShow. Example for two items
						// on one day, one on an earlier day and one in the previous month: header,
						// shown, hidden, shown, header, shown.
						if (!Utils.isSameMonth(previous.created, product.created)) {
							product.isShow = true;

							// 年月分割
							WantProduct wantProduct = new WantProduct();
							wantProduct.productId = -1;
							wantProduct.created = product.created;
							entities.add(wantProduct);
						} else {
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
		// The base class is used raw, so the entity arrives as Object; anything other than a
		// WantProduct throws ClassCastException.
		fillValues(values, (WantProduct) entity);
	}

	protected void fillValues(ContentValues values, WantProduct entity) {
		values.put("id", entity.id);
		values.put("user_id", entity.userId);
		values.put("product_id", entity.productId);
		values.put("image_path", entity.imagePath);
		values.put("type", entity.type);
		values.put("is_eat", entity.isEat);
		values.put("created", entity.created);
		values.put("desc", entity.desc);
	}

	/**
	 * 同步更新isEat和Desc
	 * @param product
	 */
	public int  updateEatAndDesc(WantProduct product) {
		// Writes only is_eat and desc for the row whose id equals product.id, and returns the
		// number of changed rows, or 0 if the update throws.
		SQLiteDatabase db = new WholeDataDbHelper(context).getWritableDatabase();
		int count = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("is_eat", product.isEat);
			values.put("desc", product.desc);
			count = db.update(getTableName(), values, "id=" + product.id, null);
			
		} catch (Exception e) {
		}
		return count;
	}

	protected WantProduct readWantProduct(Cursor cursor) {
		WantProduct entity = new WantProduct();
		entity.id = cursor.getInt(0);
		entity.userId = cursor.getInt(1);
		entity.productId = cursor.getInt(2);
		entity.imagePath = cursor.getString(3);
		entity.type = cursor.getInt(4);
		entity.isEat = cursor.getInt(5);
		entity.created = cursor.getInt(6);
		entity.desc = cursor.getString(7);
		return entity;
	}

	@Override
	protected String getTableName() {
		return "want_eat";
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
