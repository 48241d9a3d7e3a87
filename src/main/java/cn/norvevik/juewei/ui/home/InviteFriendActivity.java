/*
 * Shows four friend-invite tabs as radio buttons that swap fragments inside one container, each
 * fragment found by its tag. A tab's fragment is created and added on its first selection and
 * afterwards only hidden or shown, so it keeps its state while the activity lives. The two
 * fragments held in fields also receive every activity result forwarded by onActivityResult.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;

import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.jwdde.R;


/**
 * <p/>
 * 邀请好友（微信，新浪，腾讯）
 */
public class InviteFriendActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * Kept so results can be forwarded to them; set on creation, or looked up by tag in
     * switchFragment while still null.
     */
    private InviteFriendFragment sinaFragment;
    private InviteFriendFragment2 tencentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initViews();
    }

    /**
     * Pressed or checked uses selected and any other state uses normal; the order matters because
     * the first matching state set wins, and the empty set at the end matches every state.
     */
    private ColorStateList createColorStateList(int normal, int selected) {
        int[] colors = new int[]{selected, selected, normal};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_checked};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }

    private void initViews() {
        // Gray when idle, dark when checked or pressed.
        ColorStateList textColorsList = createColorStateList(0xff999999, 0xff333333);

        findViewById(R.id.back).setOnClickListener(this);
        RadioButton sinaFriendButton = (RadioButton) findViewById(R.id.sina_friend);
        sinaFriendButton.setTextColor(textColorsList);
        sinaFriendButton.setOnClickListener(this);
        // performClick checks the button and calls onClick, which adds the sina fragment, so the
        // screen opens on that tab.
        sinaFriendButton.performClick();
        RadioButton tencentButton = (RadioButton) findViewById(R.id.tencent_friend);
        tencentButton.setTextColor(textColorsList);
        tencentButton.setOnClickListener(this);
        RadioButton wxButton = (RadioButton) findViewById(R.id.wx_friend);
        wxButton.setTextColor(textColorsList);
        wxButton.setOnClickListener(this);
        RadioButton txlButton = (RadioButton) findViewById(R.id.txl_friend);
        txlButton.setTextColor(textColorsList);
        txlButton.setOnClickListener(this);
    }

    /**
     * Hides every added tab except the requested one, then shows the requested fragment or, when
     * none has that tag yet, creates and adds it, all in one transaction; an unknown tag adds
     * nothing but still hides the others.
     */
    private void switchFragment(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment currentFragment = fm.findFragmentByTag(tag);
        // Refill null fields from the manager, for example after recreation restored the
        // fragments, so forwarded results still reach them.
        if (sinaFragment == null) {
            sinaFragment = (InviteFriendFragment) fm.findFragmentByTag("sina");
        }
        if (tencentFragment == null) {
            tencentFragment = (InviteFriendFragment2) fm.findFragmentByTag("tencent");
        }

        // The four tabs by their tags; a tab not added yet is null.
        for (String pageTag : new String[]{"sina", "tencent", "wx", "txl"}) {
            Fragment fragment = fm.findFragmentByTag(pageTag);
            if (fragment != null) {
                if (currentFragment != fragment) {
                    transaction.hide(fragment);
                }
            }
        }

        if (currentFragment == null) {
            if (tag.equals("sina")) {
                sinaFragment = new InviteFriendFragment();
                transaction.add(R.id.friend_list_container, sinaFragment, tag);
            } else if (tag.equals("tencent")) {
                tencentFragment = new InviteFriendFragment2();
                transaction.add(R.id.friend_list_container, tencentFragment, tag);
            } else if (tag.equals("wx")) {
                WeChatInviteFragment wxFragment = new WeChatInviteFragment();
                transaction.add(R.id.friend_list_container, wxFragment, tag);
            } else if (tag.equals("txl")) {
                ContactListFragment contacts = new ContactListFragment();
                transaction.add(R.id.friend_list_container, contacts, tag);
            }
        } else {
            transaction.show(currentFragment);
        }
        // commit schedules the transaction, so a newly added fragment becomes findable by its tag
        // only after it runs.
        transaction.commit();
    }

    /**
     * 将结果转发给新浪和腾讯好友列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results go to each existing fragment whatever the request code, and afterwards to the
        // base implementation.
        if (sinaFragment != null) {
            sinaFragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (tencentFragment != null) {
            tencentFragment.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sina_friend:
                switchFragment("sina");
                break;
            case R.id.tencent_friend:
                switchFragment("tencent");
                break;
            case R.id.wx_friend:
                switchFragment("wx");
                break;
            case R.id.txl_friend:
                switchFragment("txl");
                break;
        }
    }
}
