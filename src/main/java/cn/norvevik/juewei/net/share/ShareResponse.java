/*
 * Share reply that adds the isPlusPoint int to the ApiResponse base.
 */
package cn.norvevik.juewei.net.share;

import cn.norvevik.juewei.net.ApiResponse;

public class ShareResponse extends ApiResponse {
    public int isPlusPoint;
}
