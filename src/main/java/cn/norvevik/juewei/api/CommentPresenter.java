/*
 * Posts a comment and handles its point reward. load sends the request, onResult keeps the reply,
 * and getResult and getIsPlusPoint read its ret and isPlusPoint. Unlike most presenters here it
 * extends ApiCaller. addPoint is not called from onResult, so crediting the user is left to
 * whoever calls it.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.ApiCaller;
import cn.norvevik.juewei.ui.home.UserSession;

public class CommentPresenter extends ApiCaller<CommentRequest,CommentResponse> {

    public CommentResponse response;
    public UserDao userDao;

    public CommentPresenter(Context context) {
        super(context);
        userDao = new UserDao(context);
        response=new CommentResponse();
    }

    public int getResult() {
        return response==null?0:response.ret;
    }

    @Override
    protected void onPrepare(int requestCode, CommentRequest commentRequest) {

    }

    @Override
    protected void onResult(int requestCode, CommentRequest commentRequest, CommentResponse commentResponse) {
        response = commentResponse;
    }

    public void load(CommentRequest request, ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }

    /*数据库操作,增加积分*/
    public void addPoint(User user) {
        user.point +=1;
        userDao.updateUser(user);
        UserSession.reset();
    }

    /**
     * Returns 0 when the stored reply is null; otherwise returns the reply's isPlusPoint value.
     */
    public int getIsPlusPoint() {
        return response==null?0:response.isPlusPoint;
    }
}
