package cn.norvevik.juewei.db.entity;

import java.util.List;

/**
 * 会话(消息列表)
 */
public class Conversation {
	/**
	 * Local auto-increment key, separate from id.
	 */
	public int _id;// 自增ID
	public int id;

	public int userId;// 用户ID
	public String nickname;// 用户昵称
	public String portrait;// 用户头像
	public int level;// 用户等级

	public int productId; // 产品ID
	public int productType;// 产品类型
	public int productCommentId;

	public int type;// 消息类型

	public int updatetime;// 时间
	/**
	 * Unread count kept as a string.
	 */
	public String unreadNum;// 未读数
	public String content;// 内容
	public String imagePath;// 图片url
	public String province;
	public String city;

	public int sourceIds;
	/**
	 * Messages and friends may be null until they are filled.
	 */
	public List<Message2> messages;// 消息
	public List<NotifyUser> friends;// 好友列表

}
