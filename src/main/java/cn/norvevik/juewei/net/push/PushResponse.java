package cn.norvevik.juewei.net.push;

import cn.norvevik.juewei.db.entity.Notice;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

// 'sendTime' also serves as the version of the pushes
public class PushResponse extends ApiResponse {
    /**
     * Compared with the stored version to decide whether to save it.
     */
    public int sendTime;
    public List<Notice> pushs;
}
