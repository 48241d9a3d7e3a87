package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * A place's position as the place search answers it ("lat", "lng").
 */
public class GeoPoint2 implements Serializable {

	public double lat;
	public double lng;

	/**
	 * Longitude comes first, then latitude, which is the reverse of the field order.
	 */
	public GeoPoint2(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
	}
}
