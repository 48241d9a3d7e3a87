/*
 * Handles the server's answer to a follow or unfollow tap in the recommended-friends list. Only
 * result code 1 changes anything: the logged-in user's attends string is edited, stored through
 * the RegisterTask from UserSession, the friend's isAttended flag is flipped and the tapped button
 * is relabelled and restyled. Action 1 follows and action 2 unfollows.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.TextView;

import cn.norvevik.juewei.db.entity.NotifyUser;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.AttendLoader;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.jwdde.R;

class AttendResultCallback extends EmptyApiCallback {
    
    final RecommendFriendActivity activity;
    private final AttendLoader attendResult;
    private final int action;
    private final NotifyUser friend;
    private final TextView attendButton;
    
    AttendResultCallback(RecommendFriendActivity activity, AttendLoader attendResult, int action, NotifyUser friend,
            TextView attendButton) {
        this.activity = activity;
        this.attendResult = attendResult;
        this.action = action;
        this.friend = friend;
        this.attendButton = attendButton;
    }
    
    @Override
    public void onSuccess() {
        if (attendResult.getResultCode() == 1) {
            final RegisterTask task = UserSession.getLoginManager(activity.context);
            switch (action) {
            // 关注好友
                case 1:
                    final User attended = activity.user;
                    // Each followed id is kept as a ",[id]" token, so following id 7 turns ",[3]"
                    // into ",[3],[7]".
                    attended.attends = attended.attends + ",[" + friend.id + "]";
                    task.updateAttends(activity.user);
                    friend.isAttended = 1;
                    attendButton.setText("已关注");
                    attendButton.setBackgroundResource(R.drawable.label_normal);
                    break;
                // 取消关注
                case 2:
                    // Removes every ",[id]" token for this friend, so with id 7 the string
                    // ",[3],[7]" becomes ",[3]".
                    final String attends = activity.user.attends.replace(",[" + friend.id + "]", "");
                    activity.user.attends = attends;
                    task.updateAttends(activity.user);
                    friend.isAttended = 0;
                    attendButton.setText("关注");
                    attendButton.setBackgroundResource(R.drawable.select_label_bg);
                    break;
            }
            // Runs for either action and swaps the activity's user for the one UserSession loads
            // after the update.
            activity.user = UserSession.loadUser(activity.context);
        }
    }
}
