/*
 * Follows or cancels a label for a user. load sends the request under code -1, onResult keeps the
 * reply, and getResult reads its ret. updateUser writes a User row through UserDao and is not part
 * of the request flow, so the local user changes only when a caller invokes it.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class AttendLabelPresenter extends SettingsApiCaller<AttendLabelRequest,AttendLabelResponse> {

    public AttendLabelResponse response = new AttendLabelResponse();
    private UserDao userDao;

    public AttendLabelPresenter(Context context) {
        super(context);
        userDao = new UserDao(context);
    }

    @Override
    protected void onPrepare(int requestCode, AttendLabelRequest attendLabelRequest) {

    }

    @Override
    protected void onResult(int requestCode, AttendLabelRequest attendLabelRequest, AttendLabelResponse attendLabelResponse) {
        response = attendLabelResponse;
    }

    public void load(AttendLabelRequest request, ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }
    public void updateUser(User user){
        userDao.updateUser(user);
    }
    /**
     * Returns 0 if onResult stored null. Before any reply it reads ret from the empty response
     * created when the field is initialised.
     */
    public int getResult(){
        return response==null?0:response.ret;
    }


}
