/*
 * Holds an app version number, a url and a remark text.
 */
package cn.norvevik.juewei.db.entity;

public class UpdateInfo {
	public int appVer;
	public String url;
	public String remark;// 升级提示|升级信息
}
