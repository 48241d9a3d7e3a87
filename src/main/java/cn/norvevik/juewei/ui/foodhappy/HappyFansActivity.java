/*
 * Lists users related to one user: the people they follow, their fans, or those who agreed, chosen
 * by the intent's type. onCreate builds one RelationListRequest from the two intent ids, points
 * its path at the matching list, and loads it with a FansLoadCallback into the fans list behind
 * FansAdapter. Fans mode also adds a header with the viewed user's portrait, name, gender icon and
 * level. onResume repeats the load with the session user's id when the login state has changed,
 * and finish recycles the header bitmap.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.component.RoundImageView;
import cn.norvevik.juewei.db.entity.UserSummary;
import cn.norvevik.juewei.db.entity.ViewRecord;
import cn.norvevik.juewei.member.RelationListLoader;
import cn.norvevik.juewei.member.RelationListRequest;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝关注页面
 */
public class HappyFansActivity extends BaseSwipeActivity implements View.OnClickListener {
    public int otherId;
    public int userId;
    public int type;

    private ListView listView;
    private ImageView backButton;
    TextView titleView;
    private TextView nameView;
    FansAdapter adapter;
    View headView;
    Bitmap headBitmap;
    private RoundImageView portraitView, portraitBgView;
    private Button levelButton;
    RelativeLayout emptyLayout;
    TextView emptyText;

    RelationListLoader loader;
    private RelationListRequest focusRequest;
    List<UserSummary> fans;
    private int screenWidth;
    int count;
    /**
     * Values of the intent's type extra; any other value, including the default 0, is treated as
     * the focus list.
     */
    public final int TYPE_FOCUS = 1;
    public final int TYPE_FANS = 2;
    public final int TYPE_AGREE = 3;
    /**
     * Login state seen at the last load; onResume compares it with the session to decide whether
     * to reload.
     */
    public boolean loggedIn = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new BackgroundHandler(this);

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.activity_happy_focus);

        // 实例化Loader对象
        loader = new RelationListLoader(this);

        userId = getIntent().getIntExtra("userId", 0);
        otherId = getIntent().getIntExtra("otherId", 0);
        type = getIntent().getIntExtra("type", 0);
        count = getIntent().getIntExtra("count", 0);
        loggedIn = UserSession.loadUser(getApplicationContext()) != null;

        listView = (ListView) findViewById(R.id.happy_fans_listView);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.img_back);
        emptyLayout = (RelativeLayout) findViewById(R.id.rlayout_null);
        emptyText = (TextView) findViewById(R.id.tv_null);

        // One request object is kept, so onResume can change its viewer id and load it again.
        focusRequest = new RelationListRequest(new ViewRecord(userId, otherId));
        if (type == TYPE_FANS) {
            initHeadView();
            // Not selectable; list positions count this header as 0, so in fans mode item
            // positions are one higher than the indices into fans.
            listView.addHeaderView(headView, null, false);
            // The title is the resource text followed by the count, so a count of 12 gives the
            // fans text plus "(12)".
            titleView.setText(getResources().getText(R.string.happy_fans) + "(" + count + ")");
            focusRequest.path = RelationListRequest.fansPath;
        } else if (type == TYPE_AGREE) {
            titleView.setText(getResources().getText(R.string.happy_agree) + "(" + count + ")");
            focusRequest.path = RelationListRequest.agreePath;
        } else {
            titleView.setText(getResources().getText(R.string.happy_focus) + "(" + count + ")");
            focusRequest.path = RelationListRequest.focusPath;
        }

        fans = new ArrayList<UserSummary>();
        adapter = new FansAdapter(this, fans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        loader.load(focusRequest, new FansLoadCallback(this));

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: //返回
                finish();
                break;
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new UserItemClickListener(this);

    private void initHeadView() {
        headView = getLayoutInflater().inflate(R.layout.happy_fans_head, null);
        // The header is full width and two thirds as tall, so a 1080 px wide screen gives 720 px.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(screenWidth, screenWidth * 2 / 3);
        headView.setLayoutParams(params);
        portraitBgView = (RoundImageView) headView.findViewById(R.id.portrait_bg);
        portraitView = (RoundImageView) headView.findViewById(R.id.user_portrait);
        nameView = (TextView) headView.findViewById(R.id.tv_name);
        levelButton = (Button) headView.findViewById(R.id.btn_level);
        String portraitUrl = getIntent().getStringExtra("portrait");
        String nickname = getIntent().getStringExtra("nickname");
        int gender = getIntent().getIntExtra("sex", 0);
        int level = getIntent().getIntExtra("level", 1);
        String levelName = getIntent().getStringExtra("levelName");
        // 头像
        ImageLoader.displayWithImage(portraitView, portraitUrl, R.drawable.pic_list_head_default);
        portraitBgView.setImageResource(Utils.getLevelColor(level));
        nameView.setText(nickname);
        // gender, default 0, indexes the icon table, and the icon is drawn to the right of the
        // name.
        int genderIcon = AppConstants.genderIcons[gender];
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderIcon, 0);
        levelButton.setText(levelName + " LV" + level);
        levelButton.setBackgroundResource(Utils.getLevelBackground(level));

        // The portrait is fetched a second time through Universal Image Loader's singleton, so
        // ImageLoadListener receives the bitmap itself.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(portraitUrl,
                new ImageLoadListener(this));
    }

    @Override
    public void finish() {
        // The header background is cleared before recycling, and the field is nulled so a repeated
        // finish skips this block.
        if (headBitmap != null) {
            headView.setBackgroundResource(0);
            headBitmap.recycle();
            headBitmap = null;
        }

        super.finish();
        overridePendingTransition(0, R.anim.pop_right_out);
    }

    @Override
    protected void onResume() {

        // Reloads only when the session's user presence disagrees with loggedIn: (user == null) ==
        // loggedIn is true when a user appeared while loggedIn was false, or disappeared while it
        // was true.
        if (UserSession.getUser(getApplicationContext()) == null == loggedIn) {

            // The new session user's id becomes the viewer id in the kept request, so the next
            // load is sent with it.
            otherId = UserSession.getUserId(getApplicationContext());

            loggedIn = UserSession.loadUser(getApplicationContext()) == null ? false : true;
            // 更新请求对象
            focusRequest.focusEntity.lookId = otherId;
            // 加载数据
            loader.load(focusRequest, new FansLoadCallback(this));
        }

        super.onResume();
    }
}
