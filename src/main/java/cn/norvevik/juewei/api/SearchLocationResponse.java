/*
 * Reply listing matching places as Place entries.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.db.entity.Place;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class SearchLocationResponse extends ApiResponse {
    public List<Place> locations;
}
