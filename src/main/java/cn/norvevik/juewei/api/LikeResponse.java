package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiResponse;

/**
 * Response for a like; only the base fields such as ret are used.
 */
public class LikeResponse extends ApiResponse {

}
