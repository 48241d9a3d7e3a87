/*
 * Uploads a food-show post and handles its point reward. load executes the request under code -1
 * and onResult keeps the reply. getId and getIsPlusPoint read the new post's id and reward value,
 * or return 0 when the stored reply is null. addPoint is a separate step that no method here
 * calls.
 */
package cn.norvevik.juewei.api;

import android.content.Context;

import cn.norvevik.juewei.db.dao.UserDao;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.ApiCallback;
import cn.norvevik.juewei.net.ApiCaller;
import cn.norvevik.juewei.ui.home.UserSession;

public class UploadShowProductPresenter extends ApiCaller<ShowProductUploadRequest,UploadShowProductResponse> {

    public UploadShowProductResponse response;
    public UserDao userDao;

    public UploadShowProductPresenter(Context context) {
        super(context);
        userDao =new UserDao(context);
        response=new UploadShowProductResponse();
    }

    public int getId() {
        return response==null?0:response.id;
    }

    @Override
    protected void onPrepare(int requestCode, ShowProductUploadRequest showProductUploadRequest) {

    }

    @Override
    protected void onResult(int requestCode, ShowProductUploadRequest showProductUploadRequest, UploadShowProductResponse uploadShowProductResponse) {
        response = uploadShowProductResponse;
    }
    public void load(ShowProductUploadRequest request, ApiCallback callback){
        setRequest(request);
        execute(-1,callback);
    }


    /**
     * Adds two points to the passed User in place (10 becomes 12), writes it through UserDao, then
     * resets UserSession. Every call adds two more points.
     */
    public void addPoint(User user) {
        user.point+= 2;
        userDao.updateUser(user);
        UserSession.reset();
    }

    public int getIsPlusPoint() {
        return response==null?0:response.isPlusPoint;
    }

}
