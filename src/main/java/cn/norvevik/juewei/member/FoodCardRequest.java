/*
 * Location filter for the food card list; each field starts as an empty string, so unset parts are
 * sent empty rather than null.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiRequestV2;

public class FoodCardRequest extends ApiRequestV2 {
	public String province="";
	public String city="";
	public String area="";
	
	@Override
	protected String getPath() {
		return "/member/foodcardlist.do?param=";
	}

	@Override
	protected String toJson() {
		return toJson(this);
	}
}
