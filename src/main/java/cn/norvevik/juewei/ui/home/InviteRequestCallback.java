/*
 * Completes an invite request started by ContactListFragment.inviteSelected. Only when the task
 * reports result code 1 does it reset the counter label and show a toast. In every case it gives
 * the confirm button its listener back and closes the progress dialog.
 */
package cn.norvevik.juewei.ui.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.InviteSmsTask;

class InviteRequestCallback extends EmptyApiCallback {

    final ContactListFragment fragment;
    private final ProgressDialog dialog;
    private final InviteSmsTask request;

    InviteRequestCallback(ContactListFragment fragment,
                          InviteSmsTask request, ProgressDialog dialog) {
        this.fragment = fragment;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        // A completed call alone is not success; only result code 1 counts.
        int resultCode = request.getResultCode();
        if (resultCode == 1) {
            fragment.friendCountView.setText("0");
            Toast.makeText(fragment.getActivity(), "邀请成功", Toast.LENGTH_LONG).show();
        }
        fragment.confirmButton.setOnClickListener(fragment);
        dialog.dismiss();
    }

    @Override
    public void onFailure(Throwable error, String content) {
        fragment.confirmButton.setOnClickListener(fragment);
        dialog.dismiss();
    }
}
