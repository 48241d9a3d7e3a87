/*
 * Fragment that shows a vertical pager of street food posts with a cover page for one user, fed
 * from a local cache and, when needed, from the network. onStart runs loadCachedData once; it
 * shows any cached posts and cover at once and starts a FoodProductListPresenter load when the
 * StreetState preference is set or the cache is incomplete. updateData takes fresh results, writes
 * them to the cache and rebuilds the pager; StreetFoodPagerAdapter is built from this fragment's
 * shared fields (streetFoods, cover, labels, imagePaths). Scroll callbacks drive the up/down
 * arrows and the no-more text, and clicks on like, follow and post images go to LikePresenter,
 * AttendLoader and FamilyDetailsActivity, with login required for like and follow.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.common.CacheManager;
import cn.norvevik.component.MyLinear;
import cn.norvevik.component.OnPageChangeListener;
import cn.norvevik.component.RoundImageView;
import cn.norvevik.component.VerticalViewPager;
import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.member.AttendLoader;
import cn.norvevik.juewei.productapi.FoodProductListPresenter;
import cn.norvevik.juewei.db.entity.StreetCover;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.LoadingDialog;
import cn.norvevik.juewei.util.PreferenceHelper;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StreetFragment extends Fragment implements View.OnClickListener, OnPageChangeListener {
    StreetCover cover;
    ImageView loveImage, coverImage, focusImage;
    TextView selectedView;
    FoodProductListPresenter dataLoader;
    List<StreetFood> streetFoods;
    /**
     * First picture path of each post, in post order; updateData clears it before refilling.
     */
    List<String> imagePaths = new ArrayList<String>();
    LoadingDialog loadingHelper;
    User currentUser;
    int screenWidth;
    private LayoutInflater inflater;
    private StreetFoodPagerAdapter pagerAdapter;
    private VerticalViewPager pager;
    private TextView noMoreText;
    private ImageView gifUpImage, gifDownImage;
    private ViewGroup rootView;
    /**
     * Ensures onStart loads data only on the first start of this instance.
     */
    private boolean needsLoad = true;
    /**
     * currentPage is the page last reported by onPageScrolled; currentPosition is the post index
     * of the last like tap.
     */
    private int currentPosition, currentPage = 0;
    private String[] labels;
    HashMap<String, ImageView> imageViewsByUrl = new HashMap<String, ImageView>();
    /**
     * createCoverView adds label views only while this is 0.
     */
    int labelsShown = 0;

    /**
     * 创建label的view
     *
     * @param content
     * @param id
     * @return
     */
    private TextView createLabelView(String content, int id) {
        // A null or empty label still yields a bare TextView with no text, tag or id, which takes
        // a slot in the parent.
        TextView tv = null;
        if (content == null || content.equals("")) {
            tv = new TextView(getActivity());
        } else {
            tv = new TextView(getActivity());
            tv.setTextColor(0xffffffff);
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            tv.setMaxLines(1);
            tv.setBackgroundResource(R.drawable.select_label_bg);
            // The tag holds the raw label and the id is the label's index; the added spaces pad
            // the text inside its background.
            tv.setTag(content);
            tv.setText(" " + content + " ");
            tv.setId(id);
        }

        return tv;
    }

    /**
     * A userId of 0 means no session, so login opens instead. The follow list is a string of
     * ",[id]" entries: with attends ",[7],[12]" and focusId 12 the check matches and operateType
     * is 2, otherwise 1. The brackets keep id 2 from matching inside [12].
     */
    private void toggleAttention(int focusId) {
        AttendLoader attendLoader = new AttendLoader(getActivity());
        int operateType;
        int userId = UserSession.getUserId(getActivity());
        if (userId == 0) {
            Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            return;
        }

        if (currentUser.attends.contains(",[" + focusId + "]")) {
            operateType = 2;
        } else {
            operateType = 1;
        }

        attendLoader.attend(userId, focusId, operateType, new AttendCallback(this, attendLoader, focusId));
    }

    /**
     * 加载数据
     */
    private void loadStreetData() {

        // The presenter is kept in dataLoader so onDestroy can cancel it.
        dataLoader = new FoodProductListPresenter(getActivity());
        dataLoader.load(new ProductLoadCallback(this));
    }

    /**
     * Must run after onCreateView has set inflater; it builds rootView and finds the pager, arrows
     * and no-more text.
     */
    public void initViews() {
        loadingHelper = new LoadingDialog(getActivity());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        rootView = (ViewGroup) inflater.inflate(R.layout.marst_layout, null);
        gifUpImage = (ImageView) rootView.findViewById(R.id.street_gif_up);
        gifDownImage = (ImageView) rootView.findViewById(R.id.street_gif_down);
        noMoreText = (TextView) rootView.findViewById(R.id.street_no_more_text);
        pager = (VerticalViewPager) rootView.findViewById(R.id.street_pager);
        pager.setVisibility(View.VISIBLE);
        pager.setOnPageChangeListener(this);
        // No data exists yet, so streetFoods is null and only the down arrow shows.
        updatePageIndicators(0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Arrows are hidden while the pager drags or settles and restored on idle, using the page
        // from the last onPageScrolled report.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            updatePageIndicators(currentPage);
        } else {
            hideArrows();
        }
    }

    @Override
    public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
        currentPage = pos;
    }

    @Override
    public void onPageSelected(int pos) {

    }

    /**
     * Only when both arguments are non-null and update is true are they stored and written to the
     * cache under "products" and "cover"; otherwise the current fields are reused. A failure, such
     * as cover still null or a post with no pictures, lands in the outer catch, which shows the
     * network error.
     */
    public void updateData(List<StreetFood> list, StreetCover oneCover, boolean update) {
        try {
            if (list != null && oneCover != null && update) {
                streetFoods = list;
                cover = oneCover;
                CacheManager.saveObject(streetFoods, "products", getActivity());
                CacheManager.saveObject(cover, "cover", getActivity());
            }
            labels = cover.labels.split(",");
            // imagePaths is rebuilt only when list is non-empty.
            if (list != null && list.size() > 0) {
                imagePaths.clear();
                for (StreetFood food : streetFoods) {
                    Log.d("productList", food.pics.get(0).imagePath);
                    imagePaths.add(food.pics.get(0).imagePath);
                }
            }
            setPagerAdapter();
            // The dismiss has its own try, so an exception there is not treated as a load error.
            try {
                loadingHelper.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pager.animateScroll(500);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                loadingHelper.showNetworkError();
                loadingHelper.dismiss();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    public void hideArrows() {
        gifUpImage.setVisibility(View.INVISIBLE);
        gifDownImage.setVisibility(View.INVISIBLE);
        noMoreText.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新当前界面指示器
     */
    public void updatePageIndicators(int position) {
        // The no-more text shows only when position equals the post count, for example page 5 with
        // 5 posts; pages sit one ahead of post indexes, as onActivityResult's i + 1 shows.
        if (streetFoods != null) {
            if (position == streetFoods.size()) {
                noMoreText.setVisibility(View.VISIBLE);
            } else
                noMoreText.setVisibility(View.INVISIBLE);
        } else
            noMoreText.setVisibility(View.INVISIBLE);

        // Page 0 shows only the down arrow, page 1 only the up arrow, and every later page
        // neither.
        switch (position) {
            case 0:
                gifUpImage.setVisibility(View.INVISIBLE);
                gifDownImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                gifUpImage.setVisibility(View.VISIBLE);
                gifDownImage.setVisibility(View.INVISIBLE);
                break;
            default:
                gifUpImage.setVisibility(View.INVISIBLE);
                gifDownImage.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Builds the cover page from cover, which must be set, and currentUser. The follow icon reads
     * as followed if attends holds ",[cover.id]", is hidden when the cover is the user's own, and
     * otherwise invites a follow.
     */
    public View createCoverView() {
        View coverView = inflater.inflate(R.layout.street_cover, null);
        RoundImageView ivBg = (RoundImageView) coverView.findViewById(R.id.roundImageViewBg);
        RoundImageView ivHead = (RoundImageView) coverView.findViewById(R.id.roundImageView_head);
        ivHead.setOnClickListener(new OpenUserPageListener(this));
        focusImage = (ImageView) coverView.findViewById(R.id.img_focus);
        TextView nameView = (TextView) coverView.findViewById(R.id.tv_name);
        TextView levelView = (TextView) coverView.findViewById(R.id.tv_level);
        MyLinear parent = (MyLinear) coverView.findViewById(R.id.street_lables_parent);
        nameView.setText(cover.nickname);
        levelView.setBackgroundResource(Utils.getLevelBackground(cover.level));
        TextView signView = (TextView) coverView.findViewById(R.id.tv_signature);
        if (currentUser != null && currentUser.attends != null && currentUser.attends.contains(",[" + cover.id + "]")) {
            focusImage.setImageResource(R.drawable.selector_menu_focus_over);
        } else if (currentUser != null && currentUser.id == cover.id) {
            focusImage.setVisibility(View.GONE);
        } else {
            focusImage.setImageResource(R.drawable.selector_menu_focus);
        }
        focusImage.setOnClickListener(this);
        // Labels go into the MyLinear container with ids 0 to n-1.
        if (labels != null && labels.length > 0 && labelsShown == 0) {
            for (int i = 0; i < labels.length; i++) {
                TextView tv = createLabelView(labels[i], i);
                parent.addView(tv);
            }
        }

        // cover.sex indexes genderIcons directly, so it must lie within that array's range.
        int resourceId = AppConstants.genderIcons[cover.sex];
        nameView.setCompoundDrawablePadding(6);
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resourceId, 0);
        ivBg.setImageResource(Utils.getLevelColor(cover.level));
        ImageLoader.displayWithImage(ivHead, cover.portrait, R.drawable.pic_list_head_default);
        levelView.setText(cover.levelName + " LV" + cover.level);
        levelView.setBackgroundResource(Utils.getLevelBackground(cover.level));
        signView.setText(cover.signature);
        return coverView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater1, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because initViews and createCoverView inflate with it later.
        inflater = inflater1;
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // dataLoader is set only in loadStreetData; a feed shown from the cache started no load.
        if (dataLoader != null) {
            dataLoader.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reloaded on every resume so the follow icon matches changes made elsewhere,
        // such as after login; focusImage stays null until createCoverView has run.
        currentUser = UserSession.loadUser(getActivity());
        if (currentUser != null && currentUser.attends != null && focusImage != null && currentUser.attends.contains(",[" + cover.id + "]")) {
            focusImage.setImageResource(R.drawable.selector_menu_focus_over);
        } else {
            if (focusImage != null)
                focusImage.setImageResource(R.drawable.selector_menu_focus);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (needsLoad) {
            needsLoad = false;
            loadCachedData();
        }
    }

    /**
     * The cache keys match those written by updateData. Cached data is shown right away when both
     * objects exist. The network load starts when StreetState is true or either object is missing,
     * and StreetState is then cleared; with the flag false and both objects cached, no request is
     * made.
     */
    public void loadCachedData() {
        Object productObj = CacheManager.readObject("products", getActivity());
        Object coverObj = CacheManager.readObject("cover", getActivity());
        if (productObj != null && coverObj != null) {
            streetFoods = (List<StreetFood>) productObj;
            cover = (StreetCover) coverObj;
            refreshPagerData();
        }

        boolean needLoad = PreferenceHelper.getBoolean(getActivity().getApplicationContext(), "StreetState");
        if (needLoad) {
            loadStreetData();
            loadingHelper.showRandomMessage();
            PreferenceHelper.putBoolean(getActivity(), "StreetState", false);
        } else if (productObj == null || coverObj == null) {
            loadStreetData();
            loadingHelper.showRandomMessage();
            PreferenceHelper.putBoolean(getActivity(), "StreetState", false);
        }
    }

    /**
     * The adapter is set even when cover or posts are null, so the pager still gets a fresh
     * adapter.
     */
    public void refreshPagerData() {
        if (cover != null && streetFoods != null) {
            if (cover.labels != null)
                labels = cover.labels.split(",");
            for (StreetFood f : streetFoods) {
                imagePaths.add(f.pics.get(0).imagePath);
            }
        }
        setPagerAdapter();
    }

    /**
     * Each call builds a new adapter from the current fields instead of notifying the old one.
     */
    public void setPagerAdapter() {
        pagerAdapter = new StreetFoodPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        currentUser = UserSession.loadUser(getActivity());
        // Request 101 is the post detail opened from img_street. The returned likeSum replaces the
        // matching post's value, which is kept if the extra is absent, and the pager jumps to i +
        // 1 because the posts start after page 0. If no post has that id, nothing changes.
        if (requestCode == 101 && data != null) {
            int id = data.getIntExtra("id", 0);
            for (int i = 0; i < streetFoods.size(); i++) {
                if (streetFoods.get(i).id == id) {
                    streetFoods.get(i).likeSum = data.getIntExtra("likeSum", streetFoods.get(i).likeSum);
                    pagerAdapter = new StreetFoodPagerAdapter(this);
                    pager.setAdapter(pagerAdapter);
                    pager.setCurrentItem(i + 1);
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Clickable views carry their context in tags: for img_love the tag is a TextView whose
        // own tag is the Integer post index.
        switch (v.getId()) {
            case R.id.img_love:
                loveImage = (ImageView) v;
                selectedView = (TextView) v.getTag();
                if (currentUser != null) {
                    currentPosition = (Integer) selectedView.getTag();
                    StreetFood streetFood = streetFoods.get(currentPosition);
                    LikePresenter likePresenter = new LikePresenter(getActivity());
                    LikeRequest request = new LikeRequest(currentUser.id, 1, streetFood.id);
                    // A post already in productStreeLikes sends operateType 1; otherwise the heart
                    // pulses and operateType 0 is sent.
                    if (currentUser.productStreeLikes.contains(",[" + streetFood.id + "]")) {
                        request.operateType = 1;
                    } else {
                        Utils.pulseAnimate(v);
                        request.operateType = 0;
                    }
                    likePresenter.load(request, new LikeCallback(this, likePresenter, request, streetFood));

                } else {
                    Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                    intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.img_focus:
                toggleAttention(cover.id);
                break;
            case R.id.img_street:
                intent = new Intent(getActivity(), FamilyDetailsActivity.class);
                // The image's tag is the post index; the post goes out as the ProductFood extra,
                // and request code 101 routes the result to onActivityResult.
                int pos = (Integer) v.getTag();
                intent.putExtra("ProductFood", streetFoods.get(pos));
                startActivityForResult(intent, 101);
                break;
            default:
                break;
        }
    }


}
