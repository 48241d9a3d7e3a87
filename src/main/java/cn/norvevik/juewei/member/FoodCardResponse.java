/*
 * Reply carrying the promotion list that FoodCardLoader hands out.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.db.entity.Activity2;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class FoodCardResponse extends ApiResponse {
	public List<Activity2> promotions;
}
