/*
 * Shows another user's page: the launching intent's extras go to a FoodHappyFragment placed in the
 * container, while the activity owns the top bar with the back, message and follow buttons. Follow
 * state comes from the logged-in user's attends string and is kept in attended. AttendCallback
 * writes attended and the buttons directly after a follow or unfollow request succeeds. The
 * fragment's list drives updateButtonsOnScroll, and the message button reads the viewed user's
 * profile back from the fragment.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.member.AttendLoader;
import cn.norvevik.juewei.member.UserInfoResponse;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.home.MessageDetailActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

/**
 * 他人我秀界面的主界面
 */
public class AnotherPageActivity extends BaseSwipeActivity implements View.OnClickListener {

    private View backButton;

    View sendEmailButton;
    ImageView addAttendButton;
    int userId;
    private int currentUserId;
    User currentUser;

    /**
     * True while the logged-in user follows userId; it picks the follow icon, the follow or
     * unfollow action, and whether the message button may show.
     */
    boolean attended = false;
    private FoodHappyFragment menuFragment;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_another_page);
        initViews();
        initFragment();
    }

    /**
     * 将 FoodHappyFragment 放入 another_page_container
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        menuFragment = new FoodHappyFragment();
        menuFragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.another_page_container, menuFragment, "menu_happy").commit();
        // Runs the commit at once, so menuFragment is attached before onCreate returns rather than
        // on a later pass of the main loop.
        fragmentManager.executePendingTransactions();
    }

    private void toggleAttend(final int action) {
        AttendLoader request = new AttendLoader(this);
        // The callback gets the loader so it can read the result code, and the action so it knows
        // which way to change the attends string.
        request.attend(currentUserId, userId, action, new AttendCallback(this, request, action));
    }

    private void initViews() {
        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        sendEmailButton = findViewById(R.id.send_email);
        sendEmailButton.setOnClickListener(this);
        sendEmailButton.setVisibility(View.GONE);
        addAttendButton = (ImageView) findViewById(R.id.add_attend);
        addAttendButton.setOnClickListener(this);
        addAttendButton.setVisibility(View.GONE);

        userId = getIntent().getIntExtra("userId", 0);
        currentUser = UserSession.loadUser(AnotherPageActivity.this);
        currentUserId = currentUser == null ? 0 : currentUser.id;
        // Follow controls apply only to a logged-in user viewing someone else's page; for one's
        // own page or no session, both buttons stay hidden.
        if (currentUserId != 0 && currentUserId != userId) {
            Handler handler = new Handler();
            String attends = currentUser.attends;
            // attends holds one ",[id]" entry per followed user, so for attends ",[12],[345]" and
            // userId 345 the check matches; the brackets stop userId 34 from matching inside
            // ",[345]".
            if (!TextUtils.isEmpty(attends) && attends.contains(",[" + userId + "]")) {
                attended = true;
                addAttendButton.setImageResource(R.drawable.icon_happy_attented);
                handler.postDelayed(new VisibilityRunnable(this, R.id.send_email), 2500);
            }
            handler.postDelayed(new VisibilityRunnable(this, R.id.add_attend), 2500);
        }
    }

    /**
     * 根据列表滚动位置显示或隐藏顶部按钮
     */
    public void updateButtonsOnScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                      int totalItemCount) {
        // Past the second list row the bar buttons are hidden, and near the top they return; the
        // isShown checks make each change happen once per crossing instead of on every scroll
        // callback.
        if (firstVisibleItem > 1) {
            if (backButton != null && backButton.isShown()) {
                backButton.setVisibility(View.GONE);
                if (currentUserId != 0 && currentUserId != userId) {
                    addAttendButton.setVisibility(View.GONE);
                }
                if (attended) {
                    sendEmailButton.setVisibility(View.GONE);
                }
            }
        } else {
            if (backButton != null && !backButton.isShown()) {
                backButton.setVisibility(View.VISIBLE);
                if (currentUserId != 0 && currentUserId != userId) {
                    addAttendButton.setVisibility(View.VISIBLE);
                }
                if (attended) {
                    sendEmailButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_email:
                // The fragment holds the viewed user's profile; until it has loaded, the message
                // screen cannot be filled, and a long toast asks the user to try again shortly.
                UserInfoResponse userResponse = menuFragment.getUserData();
                if (userResponse != null && userResponse.user != null) {
                    Intent intent = new Intent(AnotherPageActivity.this, MessageDetailActivity.class);
                    intent.putExtra("sourceId", userId);
                    intent.putExtra("portrait", userResponse.user.portrait);
                    intent.putExtra("nickname", userResponse.user.nickname);
                    intent.putExtra("level", userResponse.user.level);
                    intent.putExtra("province", userResponse.user.province);
                    intent.putExtra("city", userResponse.user.city);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_bottom_in, 0);
                } else {
                    Toast.makeText(AnotherPageActivity.this, "还未联系上，静待片刻再试", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.add_attend:
                // Action 2 unfollows when already following and action 1 follows; attended changes
                // only once the request reports success.
                toggleAttend(attended ? 2 : 1);
                break;
        }
    }


}
