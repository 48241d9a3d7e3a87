/*
 * Reply type for add-location calls; it adds nothing to ApiResponse.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiResponse;

public class AddLocationResponse extends ApiResponse {

}
