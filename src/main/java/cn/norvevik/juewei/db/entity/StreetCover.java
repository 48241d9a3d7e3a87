/*
 * Serializable cover object for one user: id, nickname, sex, level and level name, portrait,
 * signature and labels.
 */
package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * 觉味街封面对象
 * 
 */
public class StreetCover implements Serializable {

	private static final long serialVersionUID = -8489703911798849551L;

	public int id;// 用户id
	public String nickname;// 昵称
	public int sex;
	public int level;// 等级
	public String levelName;// 等级名称
	public String portrait;

	public String signature;// 签名
	public String labels;
}
