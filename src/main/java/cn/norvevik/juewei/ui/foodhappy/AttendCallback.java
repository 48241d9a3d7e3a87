/*
 * Finishes a follow or unfollow request started by AnotherPageActivity by writing that activity's
 * package-visible fields directly. When the loader's result code is 1, it edits the logged-in
 * user's attends string, saves it through the login manager, and updates the page's flag, message
 * button and follow icon. Any other result code leaves everything unchanged.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.AttendLoader;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

class AttendCallback extends EmptyApiCallback {

    private final AttendLoader request;
    final AnotherPageActivity activity;
    private final int action;

    AttendCallback(AnotherPageActivity activity, AttendLoader requestClient, final int action) {
        super();
        this.activity = activity;
        this.request = requestClient;
        this.action = action;
    }

    @Override
    public void onSuccess() {
        if (request.getResultCode() == 1) {
            RegisterTask manager = UserSession.getLoginManager(activity.getApplicationContext());
            switch (action) {
                case 1:
                    User currentUser = activity.currentUser;
                    String attends = currentUser.attends;
                    // Appends one entry, so ",[12]" plus viewed user 34 becomes ",[12],[34]", the
                    // form AnotherPageActivity searches for.
                    currentUser.attends = attends + ",[" + activity.userId + "]";
                    manager.updateAttends(activity.currentUser);
                    activity.attended = true;
                    activity.sendEmailButton.setVisibility(View.VISIBLE);
                    activity.addAttendButton.setImageResource(R.drawable.icon_happy_attented);
                    break;
                case 2:
                    // replace removes every copy of the entry, so a duplicate cannot keep the user
                    // marked as followed.
                    activity.currentUser.attends =
                            activity.currentUser.attends.replace(",[" + activity.userId + "]", "");
                    manager.updateAttends(activity.currentUser);
                    activity.attended = false;
                    activity.sendEmailButton.setVisibility(View.GONE);
                    activity.addAttendButton.setImageResource(R.drawable.selector_menu_focus);
                    break;
            }
        }
    }

}
