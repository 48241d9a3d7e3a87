/*
 * Runs the two-step Weibo login for LoginActivity, keyed on authStep, and each outcome clears the
 * authorizing flag. At step 1, when authorisation is done, it shows the loading dialog, moves to
 * step 2 and requests the user info. At step 2 it builds a RegisterRequest of login type 1 from
 * the fetched profile and passes it to register. Any other step value does nothing.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.juewei.db.entity.SinaUser;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.ui.share.IWeiboHelper;

class SinaLoginListener implements IWeiboHelper.WeiboListener {

    final LoginActivity activity;

    SinaLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String error) {
        activity.authorizing = false;
    }

    @Override
    public void onSuccess() {
        activity.authorizing = false;
        switch (activity.authStep) {
            case 1:
                activity.loadingDialog.show();
                activity.authStep = 2;
                activity.sinaHelper.getUserinfo(activity.sinaCallback);
                break;
            case 2:
                SinaUser sinaUser = activity.sinaHelper
                        .getSinaFriend();
                RegisterRequest request = new RegisterRequest();
                request.accessToken = activity.sinaHelper.getAccessToken();
                request.loginType = 1;
                request.uniqueKey = sinaUser.id;
                request.nickname = sinaUser.name;
                request.portrait = sinaUser.imageUrl;
                // Gender "m" maps to sex 0, and any other value maps to 1.
                request.sex = sinaUser.gender.equals("m") ? 0 : 1;
                request.signature = sinaUser.description;
                // The location is split on spaces, and province and city are set only when there
                // are at least two parts. For example, "Guangdong Shenzhen" fills both, while a
                // single word leaves both unset.
                String[] locations = null;
                if (sinaUser.location != null) {
                    locations = sinaUser.location.split(" ");
                }
                if (locations != null && locations.length > 1) {
                    request.province = locations[0];
                    request.city = locations[1];
                }
                activity.register(request);
                break;
        }
    }
}
