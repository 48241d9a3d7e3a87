/*
 * Reply carrying the new comment's id and the isPlusPoint value that CommentPresenter reads.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiResponse;

public class CommentResponse  extends ApiResponse{
    public int id;
    public int isPlusPoint;
}
