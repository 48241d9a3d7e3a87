/*
 * Serializable holder for an expert's id, nickname, numeric level, level name and portrait
 * address.
 */
package cn.norvevik.juewei.db.entity;

import java.io.Serializable;

/**
 * 达人
 *
 */
public class Expert implements Serializable {

	private static final long serialVersionUID = -1478194638536386416L;

	public int id;

	public String nickname;

	public int level;

	public String levelName;

	public String portrait;// 头像地址

}
