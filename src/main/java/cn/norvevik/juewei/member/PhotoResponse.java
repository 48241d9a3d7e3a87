/*
 * Photo sync reply: the new version and the photos to store or show, read by PhotoLoader.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiResponse;
import cn.norvevik.juewei.db.entity.PhotoProduct;

import java.util.List;

public class PhotoResponse extends ApiResponse {

	/**
	 * 版本号
	 */
	public int ver;
	/**
	 * 晒图列表
	 */
	public List<PhotoProduct> photos;
}
