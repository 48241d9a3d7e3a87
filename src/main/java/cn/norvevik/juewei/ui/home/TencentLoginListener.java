/*
 * Runs the two-step QQ login for LoginActivity, keyed on authStep, and each outcome clears the
 * authorizing flag. At step 1 it shows the loading dialog, moves to step 2 and requests the user
 * info. At step 2 it builds a RegisterRequest of login type 2 from the fetched profile and passes
 * it to register. Any other step value does nothing.
 */
package cn.norvevik.juewei.ui.home;

import cn.norvevik.juewei.db.entity.QqUser;
import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.ui.share.IWeiboHelper;

class TencentLoginListener implements IWeiboHelper.WeiboListener {

    final LoginActivity activity;

    TencentLoginListener(LoginActivity activity) {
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
                activity.tencentHelper.getUserinfo(activity.tencentCallback);
                break;
            case 2:
                QqUser qqUser = activity.tencentHelper
                        .getTencentFriend();
                RegisterRequest request = new RegisterRequest();
                request.accessToken = activity.tencentHelper.getAccessToken();
                request.loginType = 2;
                request.uniqueKey = qqUser.id;
                request.nickname = qqUser.nickname;
                request.portrait = qqUser.head;
                request.signature = qqUser.introduction;
                // A QQ sex of 1 maps to 0, and any other value maps to 1.
                request.sex = qqUser.sex == 1 ? 0 : 1;
                String[] locations = null;
                if (qqUser.location != null) {
                    locations = qqUser.location.split(" ");
                }
                // Province and city are set only when the location splits into two or more
                // space-separated parts.
                if (locations != null && locations.length > 1) {
                    request.province = locations[0];
                    request.city = locations[1];
                }
                // The birthday is set only when the year is present, joined with hyphens as given;
                // e.g. 1990, 5 and 3 give "1990-5-3".
                if (qqUser.birth_year != null) {
                    request.birthday = qqUser.birth_year + "-"
                            + qqUser.birth_month + "-" + qqUser.birth_day;
                }
                activity.register(request);
                break;
        }
    }
}
