package cn.norvevik.juewei.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 产品
 */
public class Product implements Serializable {

	private static final long serialVersionUID = -78717691959816428L;

	public int id;// 产品id

	public String name;
	public int userId;// 用户id
	public String nickname;// 昵称
	public int level;// 等级
	public String levelName;// 等级名称
	public String portrait;// 头像地址
	public int point;// 经验

	public String desc;// 描述
	/**
	 * PicUrl is Serializable, so this list can serialize with the product.
	 */
	public List<PicUrl> pics;// 图片列表

	public int likeSum;
	public int commentSum;// 乐评数
}
