/*
 * Holds a store notice's text content and an integer type.
 */
package cn.norvevik.juewei.db.entity;

/**
 * 门店提示
 * 
 */
public class Notice {

	public String content;
	public int type;
}
