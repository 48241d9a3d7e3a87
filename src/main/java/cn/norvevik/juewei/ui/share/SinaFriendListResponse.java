/*
 * Holds a parsed friend-list reply: the total count and the users returned.
 */
package cn.norvevik.juewei.ui.share;

import cn.norvevik.juewei.db.entity.SinaUser;

import java.util.List;

/**
 * Sina weibo friendlist response.
 */
public class SinaFriendListResponse {
	public int total_number;
	public List<SinaUser> users; 
}
