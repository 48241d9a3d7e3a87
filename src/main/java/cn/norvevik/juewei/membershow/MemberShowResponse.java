/*
 * Reply listing members as Expert entries in users.
 */
package cn.norvevik.juewei.membershow;

import cn.norvevik.juewei.db.entity.Expert;
import cn.norvevik.juewei.net.ApiResponse;

import java.util.List;

public class MemberShowResponse  extends ApiResponse {

    public List<Expert> users;
}
