/*
 * Reply type for agree calls; it declares no fields beyond ApiResponse.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiResponse;

public class AgreeResponse  extends ApiResponse{

}
