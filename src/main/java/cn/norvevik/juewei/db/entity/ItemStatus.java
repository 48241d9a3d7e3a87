/*
 * Holds an item's string id, name and status plus an integer postion.
 */
package cn.norvevik.juewei.db.entity;

public class ItemStatus {

	public String id;
	public String name;
	public String status;
	public int postion;
}
