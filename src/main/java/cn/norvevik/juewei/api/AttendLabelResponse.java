/*
 * Reply type for label attend calls; it adds no fields.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiResponse;

public class AttendLabelResponse extends ApiResponse {
}
