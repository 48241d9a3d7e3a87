/*
 * Reply whose comments list holds ProductComment entries; nothing here guarantees the list is
 * non-null.
 */
package cn.norvevik.juewei.api;

import cn.norvevik.juewei.db.entity.ProductComment;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class CommentListResponse extends ApiResponse {
    public List<ProductComment> comments;
}
