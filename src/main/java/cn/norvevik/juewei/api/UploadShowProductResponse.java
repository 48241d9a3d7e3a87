/*
 * Reply carrying the uploaded post's id and its isPlusPoint value.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.net.ApiResponse;

public class UploadShowProductResponse extends ApiResponse {
    public int id;
    public int isPlusPoint;
}
