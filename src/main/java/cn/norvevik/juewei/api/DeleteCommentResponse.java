/*
 * Reply type for comment-delete calls; it adds no fields.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiResponse;

public class DeleteCommentResponse extends ApiResponse {
}
