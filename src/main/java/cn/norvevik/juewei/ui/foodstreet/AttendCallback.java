/*
 * Handles the server reply to a follow toggle for one id: when the result code is 1 it flips the
 * id's presence in the current user's attends string, updates the focus icon and pager, and shows
 * a toast, then saves the user and reloads it from the session.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.widget.Toast;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.AttendLoader;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

class AttendCallback extends EmptyApiCallback {

    AttendCallback(StreetFragment fragment, AttendLoader attendRequest, int attendId) {
        this.fragment = fragment;
        this.attendRequest = attendRequest;
        this.attendId = attendId;
    }

    @Override
    public void onSuccess() {

        // Any other result code leaves the user, icon and pager untouched.
        if (attendRequest.getResultCode() == 1) {
            // The id is stored as ",[id]", so membership decides the direction: absent means this
            // reply added the follow, present means it removed it.
            if (!fragment.currentUser.attends.contains(",[" + attendId + "]")) {
                Toast.makeText(fragment.getActivity(), "您已成功添加关注", Toast.LENGTH_SHORT).show();
                if (fragment.focusImage != null) {
                    fragment.focusImage.setImageResource(R.drawable.selector_menu_focus_over);
                }
                fragment.currentUser.attends = fragment.currentUser.attends + ",[" + attendId
                        + "]";
                fragment.setPagerAdapter();
            } else {
                Toast.makeText(fragment.getActivity(), "您已成功取消关注", Toast.LENGTH_SHORT).show();
                if (fragment.focusImage != null) {
                    fragment.focusImage.setImageResource(R.drawable.selector_menu_focus);
                }
                // For example ",[3],[8]" with id 3 becomes ",[8]".
                fragment.currentUser.attends = fragment.currentUser.attends.replace(",[" + attendId
                        + "]", "");
                fragment.setPagerAdapter();
            }
            attendRequest.saveUser(fragment.currentUser);
            // The field is replaced by the reloaded copy, so later checks read what was saved.
            fragment.currentUser = UserSession.loadUser(fragment.getActivity());
        }
    }

    final StreetFragment fragment;
    private final AttendLoader attendRequest;
    private final int attendId;
}
