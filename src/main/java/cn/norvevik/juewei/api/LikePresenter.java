/*
 * Sends like requests and keeps each reply for getResult, which returns 0 only when the stored
 * reply is null. updateUser and updateProductStreeLikes pass a User to the matching UserDao
 * writes. Neither runs as part of the request, so local data changes only when a caller invokes
 * them.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.SettingsApiCaller;

public class LikePresenter extends SettingsApiCaller<LikeRequest,LikeResponse> {

    public LikeResponse response = new LikeResponse();
    private UserDao userDao;

    public LikePresenter(Context context) {
        super(context);
        userDao = new UserDao(context);
    }

    @Override
    protected void onPrepare(int requestCode, LikeRequest likeRequest) {

    }

    @Override
    protected void onResult(int requestCode, LikeRequest likeRequest, LikeResponse likeResponse) {
        response = likeResponse;
    }
    public void load(LikeRequest request,ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }
    public void updateUser(User user){

        userDao.updateUser(user);
    }
    public int getResult(){
        return response==null?0:response.ret;
    }

    public void updateProductStreeLikes(User user) {
        userDao.updateProductStreeLikes(user);
    }
}
