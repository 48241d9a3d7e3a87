/*
 * Holds a mutual-friend list response that Gson fills in TencentWeiboAPI: the paging fields plus
 * the QqUser entries under data.
 */
package cn.norvevik.juewei.ui.share;

import cn.norvevik.juewei.db.entity.QqUser;

import java.util.List;

public class TencentFriendListResponse {

    public Data data;

    public static class Data {
        public int hasnext;
        public int nextstartpos;
        public List<QqUser> info;
    }
}
