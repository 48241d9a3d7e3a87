/*
 * Records one user viewing another; the constructor sets both ids and leaves created at 0.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 浏览记录
 */
public class ViewRecord {

	public int userId;// 浏览者用户ID
	public int lookId;// 被浏览者用户ID
	public long created;

	public ViewRecord(int uid, int lid) {
		userId = uid;
		lookId = lid;
	}
}
