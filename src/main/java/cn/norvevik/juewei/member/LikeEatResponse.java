/*
 * Sync reply: the new version, the likes to insert or show, and dels, the string handed to
 * deleteByIdsCsv.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiResponse;
import cn.norvevik.juewei.db.entity.WantProduct;

import java.util.List;

public class LikeEatResponse extends ApiResponse {
	/**
	 * 版本号
	 */
	public int ver;
	/**
	 * 列表
	 */
	public List<WantProduct> likes;
	public String dels;
}
