/*
 * Picks its endpoint at run time: callers set path, and getPath returns it as set, or null if it
 * was left unset. The body is built from focusEntity rather than from this object, so path is not
 * part of it.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.db.entity.ViewRecord;
import cn.norvevik.juewei.net.ApiRequestV2;

public class RelationListRequest extends ApiRequestV2{
	public static String agreePath = "/member/agreelist.do?param=";
	public static String fansPath = "/member/fanslist.do?param=";
	public static String focusPath = "/member/attendlist.do?param=";
	
	public ViewRecord focusEntity;
	public String path;
	
	public RelationListRequest(ViewRecord entity){
		this.focusEntity = entity;
	}
	
	
	@Override
	protected String getPath() {
		return path;
	}

	@Override
	protected String toJson() {
		return toJson(focusEntity);
	}
}
