/*
 * Serializable comment with its text, a type, the id of its product, attached pictures, a large
 * image and the source comment's content and nickname.
 */
package cn.norvevik.juewei.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 乐评
 * 
 */
public class HappyComment implements Serializable {

	private static final long serialVersionUID = -5542734435335780956L;
	public int id;
	public String content;
	public int type;
	public int productId;// 产品ID
	public List<PicUrl> pics;// 附图
	public String imagePath;// 大图
	public String sourceContent;// 原评论内容
	public String sourceNickname;
}
