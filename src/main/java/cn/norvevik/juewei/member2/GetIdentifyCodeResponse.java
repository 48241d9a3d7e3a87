/*
 * Reply to the identify-code request, holding only the base fields such as ret.
 */
package cn.norvevik.juewei.member2;

import cn.norvevik.juewei.net.ApiResponse;

public class GetIdentifyCodeResponse extends ApiResponse {


}
