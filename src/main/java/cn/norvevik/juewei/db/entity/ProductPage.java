package cn.norvevik.juewei.db.entity;

import java.util.List;

/**
 * 
 * 原创集专辑
 * 
 */
public class ProductPage {

	public String id;// 页id
	public String productId;// 产品id
	public String pageNo;// 页码
	public String desc;// 描述
	public List<PicUrl> pics;// 图片列表
}
