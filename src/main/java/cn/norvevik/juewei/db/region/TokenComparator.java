/*
 * Orders ContentValues rows by their token string in natural String order, for the sort in
 * RegionDao.getRegions.
 */
package cn.norvevik.juewei.db.region;

import android.content.ContentValues;

import java.util.Comparator;

class TokenComparator implements Comparator {

	public int compareTokens(ContentValues contentValues1,
			ContentValues contentValues2) {
		return contentValues1.getAsString("token").compareTo(
				contentValues2.getAsString("token"));
	}

	@Override
	public int compare(Object object1, Object object2) {
		// Casts both arguments, so anything other than ContentValues throws ClassCastException.
		return compareTokens((ContentValues) object1,
				(ContentValues) object2);
	}
}
