/*
 * Reply to a follow request; it adds nothing to the base response fields.
 */
package cn.norvevik.juewei.member;

import cn.norvevik.juewei.net.ApiResponse;

public class AttendResponse extends ApiResponse {

}
