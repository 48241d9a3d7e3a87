/*
 * Shows a pull-to-refresh list of food posts under a banner header, switches between all posts,
 * one city's posts and followed posts, and saves the choice in preferences. onCreateView reads the
 * screen size, binds views, builds the adapter from locally stored products, registers the
 * broadcast receiver, wires listeners and adds the header. The first onStart then calls
 * restoreState, which starts a load through foodRepository. Most helper classes in this package
 * hold the fragment and read and write its package-private fields directly, so foods, adapter,
 * foodRequest, city and the views are shared state. The visibility of citySelector also serves as
 * the mode flag: GONE means the followed view is showing.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.component.BannerFragment;
import cn.norvevik.component.FlipAnimation;
import cn.norvevik.juewei.api.FoodShowListPresenter;
import cn.norvevik.juewei.api.FoodShowListRequest;
import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.ProductImage;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.PreferenceHelper;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 美食大家庭
 */
public class FamilyFoodFragment extends Fragment implements View.OnClickListener {

    RelativeLayout mainLayout;

    /**
     * Preference key for the last chosen city, read by restoreState.
     */
    private final String cityKey = "familyCity";
    /**
     * Preference key for the followed view flag; resetToAll, onClick and FamilyReceiver write the
     * same literal directly, so the two must stay equal.
     */
    private final String attentionKey = "isLookAttention";

    /**
     * True from onStop until the next onResume or onCreateView; updateBanner skips its commit
     * while this is set, because a commit after the state is saved throws IllegalStateException.
     */
    private boolean stopped;

    private IntentFilter filter;
    /**
     * Registered in onCreateView and unregistered when the view and the fragment are destroyed.
     */
    private FamilyReceiver receiver;

    private LayoutInflater inflater;
    private RelativeLayout bannerLayout;
    private ImageView photoButton;

    /**
     * Set in addBannerHeader to the screen width and half of it, for example 1080 and 540 px, and
     * passed to each BannerFragment.
     */
    private int bannerWidth, bannerHeight;
    /**
     * Display size in pixels, read before bindViews; it sets the flip center, the message bar
     * positions and the adapter's width.
     */
    public int screenWidth, screenHeight;

    /**
     * Top bar that HeaderTouchListener slides out and in; onResume brings it back if it was left
     * hidden.
     */
    RelativeLayout headLayout;
    private RelativeLayout msgLayout;
    View menuButton;

    // 没有数据、没有关注时的显示布局
    LinearLayout noDataLayout, noAttentionLayout;

    Intent intent;

    /**
     * The value 全国 means no city filter: every check on it picks loadAllFoods, and any other value
     * picks loadCityFoods.
     */
    String city = "全国";
    ImageView attentionButton;
    /**
     * Its visibility shows which mode is active: GONE means the followed list. onClick, onResume,
     * FamilyReceiver and FlipAnimationListener all read it.
     */
    TextView citySelector;

    /**
     * Move a view between 200 px above its place and its place in 300 ms; built once and shared by
     * every slide of the bar and the menu button.
     */
    TranslateAnimation slideInAnim, slideOutAnim;

    int page = 1;
    private final int pageSize = 20;

    /**
     * Replaced on each loadBannerImages call; openDetail indexes it by banner page, so its order
     * must match the image array given to BannerFragment.
     */
    private List<ProductImage> banners = new ArrayList<ProductImage>();
    /**
     * Backing list for the list view; it starts as the locally stored products, and FamilyReceiver
     * inserts a just-published post at index 0 and removes it on a publish error.
     */
    List<FamilyFood> foods = new ArrayList<FamilyFood>();

    FamilyFood publishFood;

    PullToRefreshListView foodList;
    FamilyFoodAdapter adapter;

    /**
     * Blocks a second camera launch from repeated taps; onResume clears it.
     */
    private boolean cameraOpening = false;

    AdapterView.OnItemClickListener itemClickListener = new FamilyItemClickListener(this);

    /**
     * First half of a two-step flip: turns the whole fragment view from start to end degrees, 0 to
     * 90 or to -90, about the screen center in 500 ms with accelerating speed. FillAfter holds the
     * end angle until flipListener starts the return half.
     */
    private void startFlip(float start, float end) {
        // 计算center
        final float centerX = screenWidth / 2.0f;
        final float centerY = screenHeight / 2.0f;
        // 创建一个3D旋转动画
        final FlipAnimation rotation = new FlipAnimation(start, end, centerX,
                centerY, flipDepth, true);
        // 设置动画时间，同时启动3D旋转动画。设置FillAfter属性，保持动画旋转后的状态
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The listener picks the return direction from the visibility of citySelector, so callers
        // must set that visibility before calling startFlip, as onClick does.
        rotation.setAnimationListener(flipListener);

        // 启动3D旋转动画
        getView().startAnimation(rotation);
    }

    // 动画3D旋转深度,用以增加3D效果
    float flipDepth = 900;

    private Animation.AnimationListener flipListener = new FlipAnimationListener(this);

    /**
     * Opens the detail screen for the banner at the page index reported by BannerPageListener; the
     * index must lie within the banner list last loaded. Request code 101 brings counts back
     * through onActivityResult.
     */
    void openDetail(int position) {
        ProductImage img = banners.get(position);
        intent = new Intent(getActivity(), FamilyDetailsActivity.class);
        intent.putExtra("productId", img.productId);
        intent.putExtra("type", 2);
        intent.putExtra("bannerId", img.id);
        startActivityForResult(intent, 101);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    /**
     * Looks up the views, builds the slide animations, shows the activity's menu button, and
     * creates the repository, the adapter and a first request. screenWidth must already be set,
     * because the adapter receives it.
     */
    private void bindViews(View contentView) {
        photoButton = (ImageView) contentView.findViewById(R.id.img_photo);

        attentionButton = (ImageView) contentView
                .findViewById(R.id.img_attention);

        citySelector = (TextView) contentView.findViewById(R.id.tv_selectAdd);

        noDataLayout = (LinearLayout) contentView
                .findViewById(R.id.layout_no_data);

        noAttentionLayout = (LinearLayout) contentView
                .findViewById(R.id.layout_no_attention);

        msgLayout = (RelativeLayout) contentView.findViewById(R.id.rlayout_msg);

        headLayout = (RelativeLayout) contentView
                .findViewById(R.id.rlayout_head);

        mainLayout = (RelativeLayout) contentView.findViewById(R.id.layout_main);

        slideInAnim = new TranslateAnimation(0, 0, -200, 0);
        slideOutAnim = new TranslateAnimation(0, 0, 0, -200);
        slideOutAnim.setDuration(300);
        slideInAnim.setDuration(300);

        menuButton = getActivity().findViewById(R.id.btn_menu);
        menuButton.setVisibility(View.VISIBLE);

        foodRepository = new FoodShowListPresenter(getActivity());

        foodList = (PullToRefreshListView) contentView
                .findViewById(R.id.family_listView);
        // Pauses image loading while the list flings, but not during an ordinary touch scroll.
        this.foodList.getRefreshableView().setOnScrollListener(
                new PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));

        foods = foodRepository.loadLocalProducts();
        adapter = new FamilyFoodAdapter(getActivity(), foods, this, screenWidth);
        foodRequest = new FoodShowListRequest(UserSession.getUserId(getActivity()));
    }

    private void openTogether(String location) {
        Intent intent = new Intent(getActivity(),
                FamilytTogetherActivity.class);
        intent.putExtra("location", location);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
    }

    /**
     * The view's tag holds text, a dash and a number, and the number becomes the label id; for
     * example, a tag ending in -3 gives labelId 3. A tag with no dash, or with a non-numeric part
     * after it, throws.
     */
    private void onLabelClick(View view) {

        String tag = (String) view.getTag();
        Intent intent = new Intent(getActivity(),
                FamilytTogetherActivity.class);
        intent.putExtra("labelId", Integer.parseInt(tag.split("-")[1]));
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, 0);
        Log.i("norvevik", "onClick label  " + tag);
    }

    /**
     * All four actions go through LocalBroadcastManager, so only broadcasts sent inside this app
     * process reach FamilyReceiver.
     */
    private void registerReceiver() {// 注册广播接受者
        filter = new IntentFilter();
        filter.addAction("android.action.jw.message");
        filter.addAction("android.action.jw.refreshfamily");
        filter.addAction("android.action.jw.publish.successe");
        filter.addAction("android.action.jw.publish.error");
        receiver = new FamilyReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    /**
     * Over one second, slides the message bar so that its left edge sits 65 dp left of the right
     * screen edge; if 65 dp is 195 px on a 1080 px screen, x becomes 885. Each call posts its own
     * HideMsgTask, which runs 30 seconds later.
     */
    final void peekMsgLayout() {
        ViewPropertyAnimator.animate(msgLayout)
                .x((float) (screenWidth - Utils.dpToPx(getActivity(), 65.0F)))
                .setDuration(1000L);

        new Handler().postDelayed(new HideMsgTask(this), 30000);
    }

    final void restoreMsgLayout() {
        ViewPropertyAnimator.animate(msgLayout).x((float) screenWidth).setDuration(1000L);
    }

    private void bindListeners() {
        foodList.setOnItemClickListener(new FoodItemClickListener(this));
        // 刷新监听
        foodList.setOnRefreshListener(new FoodListRefreshListener(this));
        photoButton.setOnClickListener(this);
        citySelector.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        msgLayout.setOnClickListener(this);

        this.foodList.getRefreshableView()
                .setOnTouchListener(new HeaderTouchListener(this));
    }

    /**
     * Runs only from the first onStart and starts the first load. A logged-in user gets back the
     * saved city and the saved followed-view choice; a guest always gets the all view.
     */
    private void restoreState() {
        needsInit = false;

        // 首次进入时隐藏启动图
        if (!PreferenceHelper.getBoolean(getActivity(), "start_image_disable")) {
            ((MainActivity) getActivity()).getStartImage().setVisibility(View.INVISIBLE);
            PreferenceHelper.putBoolean(getActivity(), "start_image_disable", true);
            ((MainActivity) getActivity()).showLoading();
        }

        // 恢复城市和是否显示收藏
        if (UserSession.getUser(getActivity()) != null) {
            city = PreferenceHelper.getString(getActivity(), cityKey);
            if (PreferenceHelper.getBoolean(getActivity(), attentionKey)) {
                citySelector.setVisibility(View.GONE);
                loadAttentionFoods();
                attentionButton.setBackgroundResource(R.drawable.selector_myfocus);
            } else {
                attentionButton.setBackgroundResource(R.drawable.menu_all_normal);
                citySelector.setVisibility(View.VISIBLE);
                citySelector.setText(city);

                if (city.equals("全国")) {
                    loadAllFoods();
                } else {
                    loadCityFoods();
                }
            }
        } else {
            loadAllFoods();
        }
    }

    /**
     * Builds the banner header at full screen width and half that height, and adds it before
     * setAdapter, because ListView on older platform versions rejects addHeaderView once an
     * adapter is set. The header shifts list positions, and FoodItemClickListener corrects for
     * that.
     */
    private void addBannerHeader() {// 添加Banner到List
        bannerLayout = (RelativeLayout) inflater.inflate(
                R.layout.family_main_banner, null);
        bannerWidth = screenWidth;
        bannerHeight = (int) (bannerWidth * 0.5);
        FrameLayout bannerFrame = (FrameLayout) bannerLayout
                .findViewById(R.id.frm_banner);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerFrame.getLayoutParams();
        params.width = bannerWidth;
        params.height = bannerHeight;
        bannerFrame.setLayoutParams(params);

        // 添加到listview
        this.foodList.getRefreshableView()
                .addHeaderView(bannerLayout);
        foodList.setAdapter(adapter);
    }

    /**
     * Returns image paths in the same order as banners, so page i maps to banners.get(i) in
     * openDetail. It returns null when the repository gives no list and an empty array for an
     * empty list.
     */
    private String[] loadBannerImages() {// 加载Banner图片
        banners = foodRepository.getBanners();
        if (banners != null) {
            Log.i("norvevik", "banner个数  " + banners.size());
            String[] images = new String[banners.size()];
            int i = 0;
            for (ProductImage img : banners) {
                Log.i("norvevik", "banner " + i + "--" + img.imagePath);
                images[i] = img.imagePath;
                i++;
            }
            return images;
        }
        return null;
    }

    private boolean needsInit = true;

    final Animation createFadeIn() {
        AlphaAnimation showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(400);
        return showAnimation;
    }

    /**
     * FoodListRefreshListener reuses this request and changes only its id, so a refresh keeps the
     * city or followed filter that the last load method set.
     */
    FoodShowListRequest foodRequest;
    FoodShowListPresenter foodRepository;

    final void loadAllFoods() {
        foodRequest = new FoodShowListRequest(UserSession.getUserId(getActivity()));
        foodRepository.load(foodRequest, new FoodListCallback(this, 102));
    }

    /**
     * Same request as the all view, plus the city with every 市 character removed.
     */
    private void loadCityFoods() {
        foodRequest = new FoodShowListRequest(UserSession.getUserId(getActivity()));
        foodRequest.city = city.replace("市", "");
        foodRepository.load(foodRequest, new FoodListCallback(this, 102));
    }

    /**
     * Same request as the all view, with isAttend set to 1 for the followed view.
     */
    private void loadAttentionFoods() {
        foodRequest = new FoodShowListRequest(UserSession.getUserId(getActivity()));
        foodRequest.isAttend = 1;
        foodRepository.load(foodRequest, new FoodListCallback(this, 102));
    }

    /**
     * Returns to the all view, reloads, and stores the followed flag as false; the city saved
     * under cityKey keeps its old value.
     */
    public void resetToAll() {
        attentionButton.setBackgroundResource(R.drawable.menu_all_normal);
        city = "全国";
        loadAllFoods();
        citySelector.setVisibility(View.VISIBLE);
        citySelector.setText(city);
        PreferenceHelper.putBoolean(getActivity(), "isLookAttention", false);
    }

    /**
     * When loadBannerImages gives paths, shows the header and puts into the frame a new
     * BannerFragment tagged banner, which carries the paths and the banner size; with null or no
     * paths, the whole header is hidden. While stopped, the transaction is built but never
     * committed, so the old banner stays.
     */
    protected void updateBanner() {
        String[] images = loadBannerImages();
        if (images != null && images.length != 0) {
            bannerLayout.setVisibility(View.VISIBLE);
            bannerLayout.findViewById(R.id.frm_banner).setVisibility(
                    View.VISIBLE);
            FragmentManager fm = getFragmentManager();
            Fragment target = fm.findFragmentByTag("banner");
            FragmentTransaction ft = fm.beginTransaction();
            if (target != null) {
                ft.remove(target);
            }
            BannerFragment banner = new BannerFragment();
            Bundle args = new Bundle();
            args.putStringArray("images", images);
            args.putInt("image_width", bannerWidth);
            args.putInt("image_height", bannerHeight);
            banner.setArguments(args);
            banner.setBannerPageCallback(new BannerPageListener(this));
            ft.replace(R.id.frm_banner, banner, "banner");
            if (!stopped) {
                ft.commit();
            }
            Log.i("norvevik", "提交banner");
        } else {
            bannerLayout.setVisibility(View.GONE);
            bannerLayout.findViewById(R.id.frm_banner).setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Request 1 comes back from CityListActivity with a city extra and reloads for that city.
     * Request 101 comes back from a detail screen with a post id and new like and comment counts;
     * missing counts keep the old values, and a missing id becomes 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) {
            // response location
            noDataLayout.setVisibility(View.GONE);
            noAttentionLayout.setVisibility(View.GONE);
            ((MainActivity) getActivity()).showLoading();
            city = data.getStringExtra("city");
            citySelector.setText(city);
            if ("全国".equals(city)) {
                loadAllFoods();
            } else {
                loadCityFoods();
            }

            PreferenceHelper.putString(getActivity(), cityKey, city);
        } else if (requestCode == 101) {
            // response detail result
            int id = data.getIntExtra("id", 0);
            // Updates every entry with that id, not only the first.
            for (FamilyFood food : foods) {
                if (food.id == id) {
                    food.likeSum = data.getIntExtra("likeSum",
                            food.likeSum);
                    food.commentSum = data.getIntExtra(
                            "commentSum", food.commentSum);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Dispatches by view id. Views with ids 0 to 4 are label views. For the follow button, a user
     * id of 0 leads to login; otherwise the button switches to the followed view when the city
     * selector is showing, or back to the all or city view when it is not, and then flips by -90
     * or 90 degrees.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                onLabelClick(v);
                break;
            case R.id.img_attention:
                if (UserSession.getUserId(getActivity()) == 0) {
                    // go to login when not login
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    noDataLayout.setVisibility(View.GONE);
                    noAttentionLayout.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).showLoading();
                    if (citySelector.isShown()) {// 准备翻转
                        attentionButton.setBackgroundResource(R.drawable.selector_myfocus);
                        loadAttentionFoods();

                        citySelector.setVisibility(View.GONE);

                        PreferenceHelper.putBoolean(getActivity(),
                                "isLookAttention", true);

                        startFlip(0.0f, -90.0f);
                    } else {
                        attentionButton.setBackgroundResource(R.drawable.menu_all_normal);
                        if (city.equals("全国")) {
                            loadAllFoods();
                        } else {
                            loadCityFoods();
                        }

                        citySelector.setVisibility(View.VISIBLE);
                        PreferenceHelper.putBoolean(getActivity(),
                                "isLookAttention", false);

                        startFlip(0.0f, 90.0f);
                    }
                }
                break;
            case R.id.img_photo:
                if (Utils.isSdCardMounted()) {
                    // The camera needs mounted SD storage; cameraOpening turns later taps into
                    // no-ops until onResume.
                    if (!cameraOpening) {
                        cameraOpening = true;
                        intent = new Intent(getActivity(),
                                WaterCameraActivity.class);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.push_bottom_in, 0);
                    }
                } else {
                    Toast.makeText(getActivity(), "手机没有ＳＤ卡，请插入后再试！",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_selectAdd:
                intent = new Intent(getActivity(),
                        CityListActivity.class);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(
                        R.anim.push_bottom_in, 0);
                break;
            case R.id.tv_msgAdd:
                TextView textView = (TextView) v;
                openTogether(textView.getText().toString());

                break;
            case R.id.rlayout_msg:
                ((MainActivity) getActivity()).getMenu().showSecondaryMenu(true);
                restoreMsgLayout();
                break;
            default:
                break;
        }
    }

    /**
     * Screen metrics come first, because bindViews and addBannerHeader use them. bindViews must
     * run before the listeners and the header are set up, because both use its views and adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_family_main, null);
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        this.inflater = LayoutInflater.from(getActivity());
        // 初始化
        stopped = false;
        bindViews(contentView);
        // 注册广播
        registerReceiver();
        // 绑定事件
        bindListeners();
        // 向ListView添加Banner
        addBannerHeader();
        return contentView;
    }

    @Override
    public void onDestroy() {
        Log.i("norvevik", "注销广播");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        foodRepository.cancel();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Clears the camera guard and the stopped flag. A user id of 0 while the followed view is
     * showing switches back to the all view, and a top bar hidden by scrolling is slid back in.
     */
    @Override
    public void onResume() {
        super.onResume();
        cameraOpening = false;
        stopped = false;
        if ((UserSession.getUserId(getActivity()) == 0)
                && (citySelector.getVisibility() == View.GONE)) {
            Log.w("norvevik", "onResume -- reductionList");
            resetToAll();
        }

        if (headLayout.getVisibility() == View.GONE) {
            headLayout.setVisibility(View.VISIBLE);
            headLayout.startAnimation(slideInAnim);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.startAnimation(slideInAnim);
        }
    }

    /**
     * restoreState runs only once per fragment object, because it clears needsInit itself.
     */
    @Override
    public void onStart() {
        if (needsInit) {
            restoreState();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

}
