/*
 * Shows the detail page for one food item, either a family dish or a street food entry, with its
 * images, a paged grid of visitor records and an expandable list of hot and normal comments.
 * onCreate takes a Product from the intent, or, given only ids, fetches it with loadDetail and
 * then builds the page in onDetailLoaded; either way initHeader creates the header view before
 * loadFoodList and loadComments start. Each network presenter reports back through a
 * ProfileCallback tagged with one of the callback codes, and methods such as showComments and
 * showWantResult copy presenter results into the views. New comments are inserted locally by
 * appendNewComment before the server request is sent, and finish returns changed like and comment
 * counts to the caller when dataChanged is set.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.component.MyLinear;
import cn.norvevik.component.FlipViewPager;
import cn.norvevik.component.MyGridView;
import cn.norvevik.component.MyViewPager;
import cn.norvevik.component.RoundImageView;
import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.ItemStatus;
import cn.norvevik.juewei.db.entity.PicUrl;
import cn.norvevik.juewei.db.entity.Product;
import cn.norvevik.juewei.db.entity.ProductComment;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.db.entity.UserComment;
import cn.norvevik.juewei.db.entity.VisitorRecord;
import cn.norvevik.juewei.api.AgreePresenter;
import cn.norvevik.juewei.api.CommentListPresenter;
import cn.norvevik.juewei.api.CommentListRequest;
import cn.norvevik.juewei.api.CommentListResponse;
import cn.norvevik.juewei.api.CommentPresenter;
import cn.norvevik.juewei.api.CommentRequest;
import cn.norvevik.juewei.api.DeleteCommentPresenter;
import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.api.LocationRepository;
import cn.norvevik.juewei.api.ScanListPresenter;
import cn.norvevik.juewei.api.ScanListRequest;
import cn.norvevik.juewei.productapi.FoodDetailPresenter;
import cn.norvevik.juewei.productapi.FoodDetailRequest;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity;
import cn.norvevik.juewei.ui.foodstreet.StreetMapActivity;
import cn.norvevik.juewei.ui.foodstreet.StreetShopActivity;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.ShowBigImgActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.ui.share.ShareListActivity;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.LoadingDialog;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FamilyDetailsActivity extends BaseSwipeActivity implements View.OnClickListener {

    /**
     * Each request passes one of these codes to ProfileCallback to say which result arrived,
     * so the values must stay distinct.
     */
    final int callbackAgree = 10;
    final int callbackLike = 11;
    final int callbackFoodList = 12;
    final int callbackComments = 13;
    final int callbackSubmitComment = 14;
    final int callbackDeleteComment = 15;
    final int callbackDetail = 16;

    /**
     * Static reference to the most recently created instance, assigned in onCreate and never
     * cleared here.
     */
    public static Activity activeInstance;
    private ImageView backButton, shareButton;
    private ImageView shopIcon;
    private ImageView photoButton, emoticonButton;
    private EditText inputBox;

    /**
     * The item being shown; set from the intent extra or from the detail response, and read by
     * almost every request builder below.
     */
    Product product;
    PullToRefreshExpandableListView listView;

    private RelativeLayout headView;
    private RoundImageView headImage, headBgImage;

    private TextView nameText, addressText, levelText;
    private RelativeLayout labelContainer;
    private MyLinear labelsLayout;

    private TextView contentText, likeCountText;
    FamilyDetailAdapter adapter;
    /**
     * Maps each image path to its position in the list handed to ShowBigImgActivity; values are
     * assigned as the map's size at insertion, so insertion order and index agree (three header
     * images get 0, 1, 2).
     */
    public LinkedHashMap<String, Integer> imageIndexMap;
    /**
     * Ordered copy of imageIndexMap's keys, rebuilt lazily by syncPicUrls just before the image
     * viewer opens.
     */
    ArrayList<String> picUrls;

    MyViewPager topPager;
    private List<View> pageViews;
    TextView msgCountText, loveCountText;
    private int pageCount; // gridview页数
    private int pageSize = 12; // 每页显示的格子数

    /**
     * Set by initHeader to TYPE_FAMILY or TYPE_STREET and sent as the type in every list, comment,
     * share and like request.
     */
    int productType;
    /**
     * Comments are split by isHot into these two lists; together they form the adapter's groups,
     * hot ones first, which is why parentIndex values past hotComments.size() refer to
     * normalComments.
     */
    public List<ProductComment> hotComments = new ArrayList<ProductComment>();
    public List<ProductComment> normalComments = new ArrayList<ProductComment>();
    /**
     * Non-zero means single-comment mode: the list shows only this comment, pull refresh is off
     * and the input bar is hidden until the footer button is pressed.
     */
    public int commentId;

    List<VisitorRecord> foodList;

    private LayoutInflater inflater;

    /**
     * Request code for InputActivity; onActivityResult only submits a comment when this code comes
     * back with RESULT_OK and data.
     */
    final int REQUEST_INPUT = 1008;

    private ImageView loveButton;

    /**
     * Type codes sent to the server; a street item uses 1 and a family item 2.
     */
    final int TYPE_STREET = 1;
    final int TYPE_FAMILY = 2;

    /**
     * Built in submitComment and read again by appendNewComment to fill the locally inserted
     * comment, so it must be set before that call.
     */
    private CommentRequest pendingComment;

    /**
     * Whether the current user has already marked this item; toggleLove sends a removal when true
     * and an add when false, and showWantResult flips it on success.
     */
    private boolean liked;

    private String replyToNickName;
    private List<String> imagePaths;
    private String pendingText;
    /**
     * Set when likes or comments change; finish only returns a result intent when this is true.
     */
    boolean dataChanged = false;

    boolean commentsLoaded = false;

    private Intent targetIntent;

    private LocationRepository labelRequest;
    ScanListPresenter foodListRequest;

    /**
     * replyId is 0 for a top-level comment and non-zero for a reply; replyTo sets these and
     * appendNewComment resets all three to 0 afterwards.
     */
    int replyId, replyToId, parentIndex, pageIndex;
    LoadingDialog loadingDialog;

    // 网络请求操作对象
    private AgreePresenter likeRequest;
    private LikePresenter wantRequest;
    CommentPresenter commentSubmitRequest;
    CommentListPresenter commentListRequest;
    private DeleteCommentPresenter deleteRequest;
    private FoodDetailPresenter detailRequest;
    private LinearLayout footerView;
    private Button loadMoreButton;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_INPUT && data != null) {
            Log.i("AppLog", "从输入框回调回来");
            submitComment(data.getStringExtra("content"), data.getStringArrayListExtra("images"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found in initViews before bindListeners attaches handlers to them, and the
        // image map and list must exist before initHeader fills them.
        super.onCreate(savedInstanceState);
        setSupportGestureBack(false);
        setContentView(R.layout.activity_family_food_details);
        activeInstance = this;
        wantRequest = new LikePresenter(getApplicationContext());
        imageIndexMap = new LinkedHashMap<String, Integer>();
        picUrls = new ArrayList<String>();
        initViews();
        bindListeners();
    }

    /** 初始化view视图 **/
    private void initViews() {
        // Besides finding views, this picks the loading path: with a serialized Product the header
        // and requests start at once, otherwise only ids are read and the page is built later by
        // onDetailLoaded.
        backButton = (ImageView) findViewById(R.id.img_back);
        shareButton = (ImageView) findViewById(R.id.img_share);

        shopIcon = (ImageView) findViewById(R.id.img_shop);

        photoButton = (ImageView) findViewById(R.id.img_photo);
        emoticonButton = (ImageView) findViewById(R.id.img_biao);
        inputBox = (EditText) findViewById(R.id.et_input_content);
        // TYPE_NULL keeps the soft keyboard from opening; a tap goes to onClick, which opens
        // InputActivity instead.
        inputBox.setInputType(InputType.TYPE_NULL); // 不弹出软键盘，点击时打开输入页面
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        inflater = LayoutInflater.from(this);
        listView = (PullToRefreshExpandableListView) findViewById(R.id.familyDetail_listView);
        // 设置分组指示图标
        listView.getRefreshableView().setGroupIndicator(getResources().getDrawable(R.drawable.selector_elist_click));
        listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));

        if (getIntent().getSerializableExtra("ProductFood") == null) {
            // 只传入id时，先请求详情
            int productId = getIntent().getIntExtra("productId", 0);
            // This local productType shadows the field; the field is only set later by initHeader.
            int productType = getIntent().getIntExtra("type", 0);
            int bannerId = getIntent().getIntExtra("bannerId", 0);
            commentId = getIntent().getIntExtra("id", 0);
            Log.i("AppLog", "传过来的参数   === " + productType + "  pId " + productId + "  commentId  " + commentId);
            // Missing type or id arrives as the default 0; the page then shows a toast and
            // returns, which also skips scheduleTimeout below.
            if (productType == 0 || productId == 0) {
                Toast.makeText(getApplicationContext(), "该话题不存在", Toast.LENGTH_SHORT).show();
                return;
            }
            loadDetail(productId, productType, bannerId);
            // When opened for one comment, the input bar stays hidden until the user leaves
            // single-comment mode.
            if (commentId != 0) {
                findViewById(R.id.layout_input).setVisibility(View.GONE);
            }
        } else {
            Log.i("AppLog", "product是为空的  " + product);
            product = (Product) getIntent().getSerializableExtra("ProductFood");
            Log.i("AppLog", "mainFood  == " + product);
            // 初始化头部，进行必要的一些数据请求
            initHeader();
            // headView stays null when the product is neither a FamilyFood nor a StreetFood;
            // initHeader has then already called finish, so no requests are started.
            if (headView != null) {
                loadFoodList();
                loadComments();
                listView.getRefreshableView().addHeaderView(headView);
            }
        }
        // Runs on both paths unless the early return above was taken.
        scheduleTimeout();
    }

    private void loadDetail(int id, int type, int bannerCategoryId) {
        // onDetailLoaded reads detailRequest.response, so it has to run only after this request
        // has completed.
        loadingDialog.showRandomMessage();
        detailRequest = new FoodDetailPresenter(getApplicationContext());
        detailRequest.loadDetail(new FoodDetailRequest(id, type, bannerCategoryId), new ProfileCallback(this, callbackDetail));
    }

    /** 初始化header元素 **/
    private void initHeader() {
        // Builds the header for whichever product subtype is present and sets productType, liked,
        // targetIntent and the header view fields that later methods rely on.
        likeRequest = new AgreePresenter(this);
        labelRequest = new LocationRepository(this);

        User user = UserSession.getUser(getApplicationContext());

        if (product instanceof FamilyFood) {
            productType = TYPE_FAMILY;
            FamilyFood familyFood = (FamilyFood) product;
            headView = (RelativeLayout) inflater.inflate(R.layout.family_details_head, null);
            addressText = (TextView) headView.findViewById(R.id.tv_add);
            nameText = (TextView) headView.findViewById(R.id.tv_name);
            levelText = (TextView) headView.findViewById(R.id.tv_level);
            headImage = (RoundImageView) headView.findViewById(R.id.roundImageView_head);
            headBgImage = (RoundImageView) headView.findViewById(R.id.roundImageViewBg);
            loveButton = (ImageView) headView.findViewById(R.id.img_love);
            // 当user不为空的时候才会感知是否赞过
            if (user != null && user.productShowLikes.contains(",[" + product.id + "]")) {
                loveButton.setBackgroundResource(R.drawable.like_down);
                liked = true;
            } else {
                loveButton.setBackgroundResource(R.drawable.like_normal);
                liked = false;
            }
            nameText.setText(product.nickname);
            levelText.setText(familyFood.levelName + "LV" + familyFood.level);
            levelText.setBackgroundResource(Utils.getLevelBackground(familyFood.level));

            LinearLayout layoutImages = (LinearLayout) headView.findViewById(R.id.layout_imgs);
            // 增加图片
            for (PicUrl picUrl : product.pics) {
                ImageView img = new ImageView(this);
                ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
                img.setTag(picUrl.imagePath);
                img.setOnClickListener(this);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getScreenWidth(),
                        getScreenWidth());
                img.setScaleType(scaleType);
                if (layoutImages.getChildCount() > 0) {
                    lp.setMargins(0, 2, 0, 0);
                }
                img.setLayoutParams(lp);
                layoutImages.addView(img);
                Log.i("AppLog", "图片详情----  " + picUrl.imagePath);
                ImageLoader.displayWithImage(img, picUrl.imagePath, R.drawable.pic_food_default);
                imageIndexMap.put(picUrl.imagePath, imageIndexMap.size());
            }

            // 处理标签
            labelContainer = (RelativeLayout) headView.findViewById(R.id.layout_label);
            labelsLayout = (MyLinear) headView.findViewById(R.id.layout_labels);
            Log.i("AppLog", "标签  ==  " + familyFood.labels);
            if (familyFood.labels != null && familyFood.labels.length() > 0) {
                // 标签集合
                List<ItemStatus> labelNames = labelRequest.findByIds(familyFood.labels.split(","));
                int textCount = 0;
                for (ItemStatus item : labelNames) {
                    if (item == null) {
                        break;
                    }
                    TextView tv = new TextView(this);
                    // Each label view gets its position as its id, starting at 0.
                    tv.setId(textCount);
                    tv.setGravity(Gravity.CENTER);
                    tv.setBackgroundResource(R.drawable.label_bg);
                    tv.setText(" " + item.name + " ");
                    tv.setTextSize(12);
                    tv.setTextColor(getResources().getColor(R.color.unselect_label_color));
                    labelsLayout.addView(tv);
                    textCount++;
                }
            } else {
                labelContainer.setVisibility(View.GONE);
            }
            headImage.setOnClickListener(this);
            headBgImage.setBackgroundResource(Utils.getLevelColor(product.level));
            ImageLoader.displayWithImage(headImage, familyFood.portrait, R.drawable.pic_list_head_default);
            if (familyFood.location != null && familyFood.location.length() != 0) {
                addressText.setText(familyFood.location);
            } else {
                addressText.setVisibility(View.GONE);
            }
        } else if (product instanceof StreetFood) {
            productType = TYPE_STREET;
            StreetFood streetFood = (StreetFood) product;
            Log.i("AppLog", "mainFood  " + (product.name == null));
            Log.i("AppLog", "类型是美食街-----" + streetFood.productType);
            // Types above 2 open the map screen with a search keyword, with type 3 using a fixed
            // keyword; types 1 and 2 open the shop screen with its url, first image and id.
            if (streetFood.productType > 2) {
                // 区域
                targetIntent = new Intent(this, StreetMapActivity.class);
                // productType为3时使用固定关键字
                targetIntent.putExtra("key", streetFood.productType == 3 ? "绝味" : streetFood.keyword);
                shopIcon.setBackgroundResource(R.drawable.selector_street_strones);
            } else {
                // 商铺
                targetIntent = new Intent(this, StreetShopActivity.class);
                targetIntent.putExtra("url", streetFood.url);
                // Assumes the street item has at least one picture.
                targetIntent.putExtra("image", product.pics.get(0).imagePath);
                targetIntent.putExtra("id", product.id);
                shopIcon.setBackgroundResource(R.drawable.selector_street_shop);
            }
            headView = (RelativeLayout) inflater.inflate(R.layout.street_details_head, null);
            loveButton = (ImageView) headView.findViewById(R.id.img_love);

            if (user != null)
                Log.i("AppLog", "想吃 Street " + user.productStreeLikes);
            // For street items the shop icon is only made visible here when the item is already
            // liked; showWantResult shows or hides it when the like changes.
            if (user != null && user.productStreeLikes.contains(",[" + product.id + "]")) {
                loveButton.setBackgroundResource(R.drawable.like_down);
                shopIcon.setVisibility(View.VISIBLE);
                liked = true;
            } else {
                loveButton.setBackgroundResource(R.drawable.like_normal);
                liked = false;
            }
            FlipViewPager bigPager = (FlipViewPager) headView.findViewById(R.id.viewpager_imgs);
            FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) bigPager.getLayoutParams();
            flParams.height = getScreenWidth();
            bigPager.setLayoutParams(flParams);
            List<View> views = new ArrayList<View>();
            android.widget.RelativeLayout.LayoutParams lParams = new android.widget.RelativeLayout.LayoutParams(
                    getScreenWidth(), getScreenWidth());

            for (PicUrl picUrl : product.pics) {
                RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.adapter_photo_item,
                        null);
                ImageView headImage = (ImageView) itemLayout.findViewById(R.id.img_tupian);
                headImage.setOnClickListener(this);
                headImage.setTag(picUrl.imagePath);
                headImage.setLayoutParams(lParams);
                ImageLoader.displayWithImage(headImage, picUrl.imagePath, R.drawable.pic_food_default);

                views.add(itemLayout);
                imageIndexMap.put(picUrl.imagePath, imageIndexMap.size());
            }

            // Keeping as many offscreen pages as there are pictures keeps every image page alive
            // while swiping.
            bigPager.setOffscreenPageLimit(product.pics.size());
            bigPager.setAdapter(new ExpressionPagerAdapter(views));
            // 处理信息
            nameText = (TextView) headView.findViewById(R.id.tv_name);
            nameText.setText(streetFood.name);
        }

        // A product of neither subtype, or a null product from the detail response, leaves
        // headView null and closes the page.
        if (headView == null) {
            Toast.makeText(getApplicationContext(), "该商品已经被河蟹!", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            loveCountText = (TextView) headView.findViewById(R.id.tv_loveCount);
            contentText = (TextView) headView.findViewById(R.id.tv_content);
            msgCountText = (TextView) headView.findViewById(R.id.tv_msgCount);
            topPager = (MyViewPager) headView.findViewById(R.id.family_viewPager);

            // Count views live inside the header, so they exist only after this branch runs;
            // showLikeResult, showWantResult and appendNewComment write to them.
            loveCountText.setText(product.likeSum + "");
            msgCountText.setText(product.commentSum + "条评论 ");
            contentText.setText(product.desc);
            // 头部的监听
            loveButton.setOnClickListener(this);
            shopIcon.setOnClickListener(this);
        }
    }

    /** 绑定监听 **/
    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        photoButton.setOnClickListener(this);
        emoticonButton.setOnClickListener(this);
        inputBox.setOnClickListener(this);
        listView.setOnRefreshListener(new PullRefreshListener(this));
        listView.getRefreshableView().setOnTouchListener(touchListener);
        listView.setOnScrollListener(new PauseOnScrollListener(com.nostra13.universalimageloader.core.ImageLoader.getInstance(), false, true));
        listView.setOnClickListener(this);
        listView.getRefreshableView().setOnGroupClickListener(new GroupClickBlocker(this));

    }

    private void scheduleTimeout() {
        // Posts NetworkErrorTask to run once, 10 × 1000 = 10000 milliseconds after onCreate.
        new Handler().postDelayed(new NetworkErrorTask(this), 10 * 1000);

    }

    /** 获取被频繁访问的食品的列表数据 **/
    private void loadFoodList() {
        // Resets the page and record lists; buildPages fills the pager from foodList after this
        // request returns, and ProfileCallback receives it tagged callbackFoodList.
        pageViews = new ArrayList<View>();
        foodList = new ArrayList<VisitorRecord>();
        foodListRequest = new ScanListPresenter(getApplicationContext());
        ScanListRequest request = new ScanListRequest();
        request.productId = product.id;
        request.type = productType;
        foodListRequest.load(request, new ProfileCallback(this, callbackFoodList));
    }

    /** 构造页面 **/
    final void buildPages() {
        pageCount = foodList.size() / pageSize;
        // 取整
        if (foodList.size() % pageSize != 0) {
            pageCount++;
        }
        for (int i = 0; i < pageCount; i++) {
            View gridView = inflater.inflate(R.layout.family_details_gridview, null);
            MyGridView gv = (MyGridView) gridView.findViewById(R.id.gridview);

            pageViews.add(gridView);
            // The last page takes whatever is left so subList never runs past the end.
            if (i == pageCount - 1) {
                gv.setAdapter(new FamilyHeadAdapter(this, foodList.subList(pageSize * i, foodList.size())));
            } else {
                gv.setAdapter(new FamilyHeadAdapter(this, foodList.subList(pageSize * i, pageSize * (i + 1))));
            }
            gv.setOnItemClickListener(itemClickListener);
        }
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) topPager
                .getLayoutParams();
        // Six or fewer records need the height of one row of screenWidth/6, more need two; on a
        // 1080 pixel wide screen that is 190 or 370 pixels including the 10 pixel padding. An
        // empty list gives zero pages and the one-row height.
        if (foodList.size() <= pageSize / 2) {
            // 一行
            params.height = getScreenWidth() / 6 + 10;
        } else {
            // 两行
            params.height = getScreenWidth() / 6 * 2 + 10;
        }
        topPager.setLayoutParams(params);
        topPager.setOffscreenPageLimit(3);
        topPager.setAdapter(new ExpressionPagerAdapter(pageViews));

    }

    /** 加载评论列表 **/
    private void loadComments() {
        // Requests the first batch of comments; in single-comment mode it asks for just commentId,
        // disables pulling and adds a footer whose button switches to the full list.
        loadingDialog.showRandomMessage();
        CommentListRequest request = new CommentListRequest(product.id, productType);
        if (commentId != 0) {
            // 只请求指定的一条评论
            request.isSingle = 1;
            request.id = commentId;
            listView.setMode(Mode.DISABLED);
            // 加载底部
            footerView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.family_detail_foot, null);
            loadMoreButton = (Button) footerView.findViewById(R.id.btn_into);
            loadMoreButton.setOnClickListener(this);
            listView.getRefreshableView().addFooterView(footerView);
            loadMoreButton.setVisibility(View.VISIBLE);
        }
        commentListRequest = new CommentListPresenter(getApplicationContext());
        commentListRequest.loadNext(request, new ProfileCallback(this, callbackComments));
    }

    /**
     * Restarts the image index from the product pictures alone, dropping any comment images
     * registered earlier.
     */
    final void rebuildImageIndex() {
        imageIndexMap.clear();
        for (PicUrl pic : product.pics) {
            imageIndexMap.put(pic.imagePath, imageIndexMap.size()); // 和原图对应的索引
        }
    }

    /**
     * Only rebuilds when the sizes differ; since keys come out in insertion order, each path lands
     * at the position stored as its value in imageIndexMap.
     */
    private void syncPicUrls() {
        if (imageIndexMap != null && picUrls.size() != imageIndexMap.size()) {
            picUrls.clear();
            for (String key : imageIndexMap.keySet()) {
                picUrls.add(key);
            }
        }
    }

    /** 触屏监听 **/
    View.OnTouchListener touchListener = new HideInputTouchListener(this);

    /** gridview点击 **/
    AdapterView.OnItemClickListener itemClickListener = new FamilyMemberClickListener(this);

    /** 分享 **/
    private void shareProduct() {
        // A missing product or an id of 0 means nothing was loaded, so sharing is refused with a
        // no-network toast.
        if (product == null || product.id == 0) {
            Toast.makeText(getApplicationContext(), "无网络连接", Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(FamilyDetailsActivity.this, ShareListActivity.class);
        Bundle bundle = new Bundle();
        // The share link is a resource template with "[id]" replaced by the product id; street
        // items also swap "show" for "stree" in it.
        String url = getResources().getString(R.string.family_share_url).replace("[id]", product.id + "");
        if (productType == TYPE_STREET) {
            url = url.replace("show", "stree");
        }
        bundle.putString("url", url);
        bundle.putString("path", product.pics.get(0).imagePath);
        bundle.putString("text", getResources().getString(R.string.family_share_sentence));
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    /** 显示喜欢请求结果 **/
    final void showLikeResult() {
        // Result 1 raises the displayed count by one, parsed from the view text; 0 means failure
        // and 2 means already liked, and any other value shows nothing.
        int result = likeRequest.getResult();
        if (result == 1) {
            likeCountText.setText((Integer.parseInt(likeCountText.getText().toString()) + 1) + "");
            Toast.makeText(getApplicationContext(), "赞成功!", Toast.LENGTH_SHORT).show();
        } else if (result == 0) {
            Toast.makeText(getApplicationContext(), "赞失败!", Toast.LENGTH_SHORT).show();
        } else if (result == 2) {
            Toast.makeText(getApplicationContext(), "您已经赞过了!", Toast.LENGTH_SHORT).show();
        }
    }

    /** 显示想吃请求成功还是失败 **/
    final void showWantResult() {
        // On result 1 the like flag is flipped and the count, icon and the user's like string are
        // changed to match: liking id 42 appends ",[42]" and unliking removes it. Result 2 shows a
        // toast, and other results change nothing.
        int result = wantRequest.getResult();
        if (result == 1) {
            User user = UserSession.getUser(getApplicationContext());
            liked = !liked;
            // Street items keep likes in productStreeLikes and toggle the shop icon; family items
            // use productShowLikes and leave the icon alone.
            if (productType == TYPE_STREET) {
                if (liked) {
                    product.likeSum++;
                    user.productStreeLikes = user.productStreeLikes + ",[" + product.id + "]";
                    shopIcon.setVisibility(View.VISIBLE);
                    loveButton.setBackgroundResource(R.drawable.like_down);
                } else {
                    product.likeSum--;
                    user.productStreeLikes = user.productStreeLikes.replace(",[" + product.id + "]", "");
                    shopIcon.setVisibility(View.GONE);
                    loveButton.setBackgroundResource(R.drawable.like_normal);
                }
            } else if (productType == TYPE_FAMILY) {
                if (liked) {
                    product.likeSum++;
                    user.productShowLikes = user.productShowLikes + ",[" + product.id + "]";
                    loveButton.setBackgroundResource(R.drawable.like_down);
                } else {
                    product.likeSum--;
                    user.productShowLikes = user.productShowLikes.replace(",[" + product.id + "]", "");
                    loveButton.setBackgroundResource(R.drawable.like_normal);
                }
            }
            loveCountText.setText(product.likeSum + "");
            // The changed user is stored and dataChanged makes finish report the new likeSum to
            // the caller.
            wantRequest.updateUser(user);
            dataChanged = true;
            UserSession.reset();
        } else if (result == 2) {
            Toast.makeText(getApplicationContext(), "您已经想吃过了", Toast.LENGTH_SHORT).show();
        }
    }

    /** 显示删除评论结果 **/
    final void showDeleteResult() {
        if (deleteRequest.response.ret == 1) {
            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** 显示评论 **/
    final void showComments() {
        // Marked as loaded even when the response has no comments.
        commentsLoaded = true; // 设置请求标识
        CommentListResponse response = commentListRequest.getResponse();
        if (response == null || response.comments == null) {
            return;
        }
        List<ProductComment> comments = response.comments;
        // New comments are appended to the lists already held, so paged loads add to earlier
        // pages; the footer button clears the lists first.
        for (ProductComment comment : comments) {
            if (comment.isHot == 1) {
                hotComments.add(comment);
            } else {
                normalComments.add(comment);
            }
        }
        // The adapter is created once on the first response; later responses reuse it through
        // refreshComments.
        if (adapter == null) {
            adapter = new FamilyDetailAdapter(this, hotComments, normalComments, product.nickname);
            listView.getRefreshableView().setAdapter(adapter);
            expandAllGroups();
        } else {
            refreshComments();
        }
        if (commentId != 0) {
            // 只显示单条评论时不处理上拉
            return;
        }
        // 处理上拉操作
        if (comments.size() == 20) {
            listView.setMode(Mode.BOTH);
        } else {
            listView.setMode(Mode.PULL_FROM_START);
        }

    }

    /**
     * Expands groups 0 through getGroupCount() - 2, so every group but the last one is opened.
     */
    final void expandAllGroups() {
        if (listView != null) {
            for (int i = 0; i < adapter.getGroupCount() - 1; i++) {
                listView.getRefreshableView().expandGroup(i);
            }
        }
    }

    /** 处理末尾评论 **/
    private void appendNewComment() {
        // Inserts the just-submitted comment into the local lists so it appears before the server
        // answers; needs pendingComment and imagePaths set by submitComment first.
        User user = UserSession.getUser(getApplicationContext());
        int position = 0;

        List<PicUrl> pics = new ArrayList<PicUrl>();
        if (imagePaths.size() > 0) {
            for (String image : imagePaths) {
                PicUrl pic = new PicUrl();
                pic.imagePath = "file://" + image;
                pics.add(pic);
            }
        }
        if (replyId != 0) {
            // 底下的评论
            UserComment childComment = new UserComment();
            childComment.content = pendingComment.content;
            // Subtracts 60 milliseconds from the current time and divides by 1000, giving a
            // timestamp in seconds.
            childComment.created = (System.currentTimeMillis() - 60) / 1000;
            childComment.productId = pendingComment.productId;
            childComment.pics = pics;
            childComment.sourceId = pendingComment.userId;
            childComment.sourceNickName = user.nickname;
            childComment.portrait = user.portrait;
            childComment.level = user.level;
            childComment.destinationId = replyToId;
            childComment.destinationNickName = replyToNickName;
            // 添加子评论到父评论中
            if (parentIndex >= hotComments.size()) {
                // 普通评论区
                normalComments.get(parentIndex - hotComments.size()).userComments.add(childComment);
                // position becomes the reply count after insertion, at least 1, and is used to
                // scroll to the new reply.
                position = normalComments.get(parentIndex - hotComments.size()).userComments.size();
            } else {
                hotComments.get(parentIndex).userComments.add(childComment);
                position = hotComments.get(parentIndex).userComments.size();
            }
        } else {
            ProductComment comment = new ProductComment();
            comment.userId = pendingComment.userId;
            comment.nickname = user.nickname;
            comment.portrait = user.portrait;
            comment.sex = user.sex;
            comment.productId = pendingComment.productId;
            comment.content = pendingComment.content;
            comment.created = (System.currentTimeMillis() - 60) / 1000;
            comment.pics = pics;
            // A new top-level comment goes to the front of the hot list, leaving position at 0.
            hotComments.add(0, comment);
        }

        refreshComments();
        product.commentSum++; // 增加评论条数
        msgCountText.setText(product.commentSum + "条评论");
        dataChanged = true;// 数据是否改变
        // With position 0 the list jumps to group 1; otherwise it selects the child two places
        // before the new reply, clamped to 0, e.g. a 5th reply selects child index 3.
        if (position == 0) {
            listView.getRefreshableView().setSelectedGroup(1);
        } else {
            listView.getRefreshableView().setSelectedChild(parentIndex, position - 2 < 0 ? 0 : position - 2, true);
        }
        if (commentId != 0) {
            findViewById(R.id.layout_input).setVisibility(View.GONE);
        }
        // 重置回复状态
        replyId = replyToId = parentIndex = 0;
    }

    /** 详情请求返回后初始化页面 **/
    final void onDetailLoaded() {
        // The street product is chosen only when it is present and has a name. Otherwise
        // productShow is used, or null when the response itself is null.
        if (detailRequest.response != null && detailRequest.response.productStree != null
                && detailRequest.response.productStree.name != null) {
            product = detailRequest.response.productStree;
        } else {
            product = detailRequest.response != null ? detailRequest.response.productShow : null;
        }
        // Same steps as the intent path in initViews: header first, then the requests that read
        // product and productType.
        initHeader();
        if (headView != null) {
            loadFoodList();
            loadComments();
            listView.getRefreshableView().addHeaderView(headView);
        }
    }

    /**
     * Walks every comment group and its replies and adds their image paths to imageIndexMap, so
     * tapping a comment image can find its position in the viewer list.
     */
    final void registerCommentPics() {
        // 将条目中含有图片的链接注册给图片集合
        for (ProductComment comment : adapter.getGroups()) {
            if (comment.pics != null && comment.pics.size() > 0) {
                // 加入图片链接
                registerPicUrls(comment.pics);
            }
            if (comment.userComments != null) {
                for (UserComment subComment : comment.userComments) {
                    if (subComment.pics != null && subComment.pics.size() > 0) {
                        registerPicUrls(subComment.pics);
                    }
                }
            }
        }
    }

    /**
     * The first picture is always registered; the fallthrough adds the rest by size, so 5 pictures
     * are added in the order 0, 4, 3, 1, 2, while lists longer than 5 only register the first.
     * Paths already present keep their earlier index.
     */
    private void registerPicUrls(List<PicUrl> pics) {
        if (!imageIndexMap.containsKey(pics.get(0).imagePath)) { // 注册图片地址
            imageIndexMap.put(pics.get(0).imagePath, imageIndexMap.size());
        }
        switch (pics.size()) {
            case 5:
                if (!imageIndexMap.containsKey(pics.get(4).imagePath))
                    imageIndexMap.put(pics.get(4).imagePath, imageIndexMap.size());
            case 4:
                if (!imageIndexMap.containsKey(pics.get(3).imagePath))
                    imageIndexMap.put(pics.get(3).imagePath, imageIndexMap.size());
            case 3:
                if (!imageIndexMap.containsKey(pics.get(1).imagePath))
                    imageIndexMap.put(pics.get(1).imagePath, imageIndexMap.size());
                if (!imageIndexMap.containsKey(pics.get(2).imagePath))
                    imageIndexMap.put(pics.get(2).imagePath, imageIndexMap.size());
                break;
            case 2:
                if (!imageIndexMap.containsKey(pics.get(1).imagePath))
                    imageIndexMap.put(pics.get(1).imagePath, imageIndexMap.size());
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing until showComments has created the adapter.
     */
    public void refreshComments() {
        if (adapter != null) {
            adapter.setData(hotComments, normalComments);
            // 更新显示数据
            adapter.notifyDataSetChanged();
            expandAllGroups();
        }
    }

    /** 打开输入页面 **/
    public void openInput(int selectedIndex) {
        // Type 0 opens plain text input, 1 the photo picker and 2 emoticons, as chosen in onClick;
        // the result returns through onActivityResult with REQUEST_INPUT.
        Intent intent = new Intent(this, InputActivity.class);
        intent.putExtra("type", selectedIndex);
        startActivityForResult(intent, REQUEST_INPUT);
        overridePendingTransition(0, 0);
    }

    public void openInputWithHint(int inputType, String userName) {
        Intent intent = new Intent(this, InputActivity.class);
        intent.putExtra("type", inputType);
        intent.putExtra("hint", userName);
        startActivityForResult(intent, REQUEST_INPUT);
        overridePendingTransition(0, 0);
    }

    /** 回复评论 **/
    public void replyTo(String nickName, int id, int replyToId, int parentIndex) {
        Log.i("AppLog", "id  " + id + "   desId " + replyToId + "parentIndex  " + parentIndex);
        this.replyToNickName = nickName;
        replyId = id;
        this.replyToId = replyToId;
        this.parentIndex = parentIndex;
        openInputWithHint(3, nickName);
    }

    /** 提交评论(子评论，默认为全部评论) **/
    public void submitComment(String commentContent, List<String> imagePaths) {
        pendingText = ""; // 设置后要清空
        commentSubmitRequest = new CommentPresenter(getApplicationContext());
        // A reply sends replyToId as destination and replyId as parent; a top-level comment sends
        // 0 for both.
        if (replyId != 0) {
            // 回复子评论
            pendingComment = new CommentRequest(UserSession.getUserId(getApplicationContext()), replyToId,
                    product.id, productType, commentContent, replyId);
        } else {
            pendingComment = new CommentRequest(UserSession.getUserId(getApplicationContext()), 0, product.id,
                    productType, commentContent, 0);
        }
        this.imagePaths = imagePaths;
        // Each image is decoded down to at most 1080 × 1080 and keyed by its file name; a decode
        // that throws still puts an entry, with a null stream.
        if (imagePaths.size() > 0) {
            Map<String, InputStream> streamMap = new HashMap<String, InputStream>();
            for (String imagePath : imagePaths) {
                InputStream inputStream = null;
                try {
                    // 改变尺寸然后发送出去
                    inputStream = Utils.decodeSampledStream(imagePath, 1080, 1080);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                streamMap.put(new File(imagePath).getName(), inputStream);
            }
            commentSubmitRequest.streams = streamMap;
        }
        // The comment is shown locally before the upload starts, so the list changes even if the
        // request later fails.
        appendNewComment();
        commentSubmitRequest.load(pendingComment, new ProfileCallback(this, callbackSubmitComment));
    }

    @Override
    public void finish() {
        // Hands the updated id, likeSum and commentSum back to the caller only when something
        // changed here.
        if (dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("id", product.id);
            intent.putExtra("likeSum", product.likeSum);
            intent.putExtra("commentSum", product.commentSum);
            setResult(RESULT_OK, intent);
        }
        // Cancels the presenters that may still be running so their callbacks do not act on a
        // closed page.
        if (foodListRequest != null) {
            foodListRequest.cancel();
        }
        if (likeRequest != null) {
            likeRequest.cancel();
        }
        if (wantRequest != null) {
            wantRequest.cancel();
        }
        if (commentListRequest != null) {
            commentListRequest.cancel();
        }
        if (detailRequest != null) {
            detailRequest.cancel();
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_photo:
                openInput(1);
                break;
            case R.id.img_biao:
                openInput(2);
                break;
            case R.id.et_input_content:
                openInput(0);
                break;
            case R.id.img_share:
                shareProduct();
                break;
            case R.id.img_shop:
                startActivity(targetIntent);
                break;
            case R.id.img_love:
                toggleLove(v);
                break;
            case R.id.btn_into:
                // Leaves single-comment mode: removes the footer, shows the input bar, empties
                // both lists and reloads the full comment list without the single flag.
                commentId = 0; // 不再只显示单条评论
                listView.setMode(Mode.BOTH);

                loadMoreButton.setVisibility(View.GONE);
                findViewById(R.id.layout_input).setVisibility(View.VISIBLE);
                listView.getRefreshableView().removeFooterView(footerView);
                // 清空所有评论
                hotComments.clear();
                normalComments.clear();
                listView.getRefreshableView().scrollTo(0, 0);
                // 重新加载评论
                CommentListRequest request = new CommentListRequest(product.id, productType);

                commentListRequest = new CommentListPresenter(getApplicationContext());
                commentListRequest.loadNext(request, new ProfileCallback(this, callbackComments));
                break;
            case R.id.roundImageView_head:
                // Reuses targetIntent, so a street item's shop intent is replaced after the avatar
                // is tapped.
                targetIntent = new Intent(FamilyDetailsActivity.this, AnotherPageActivity.class);
                targetIntent.putExtra("userId", product.userId);
                startActivity(targetIntent);
                break;
            default:
                // Image views carry their path as the tag; only paths present in imageIndexMap
                // open the viewer, starting at that path's stored index.
                String path = (String) v.getTag();
                if (imageIndexMap.containsKey(path)) {
                    syncPicUrls();
                    // 拿到图片集合
                    int curIndex = imageIndexMap.get(path);
                    Intent intent = new Intent(FamilyDetailsActivity.this, ShowBigImgActivity.class);
                    intent.putExtra("pics", picUrls);
                    intent.putExtra("position", curIndex); // 点的是第几个图片
                    startActivity(intent);
                }
                break;
        }
    }

    /** 想吃 **/
    private void toggleLove(View v) {
        // Users without a session or with id 0 are sent to login instead of sending a request.
        User user = UserSession.getUser(getApplicationContext());
        if (user == null || user.id == 0) {
            Intent intent = new Intent(FamilyDetailsActivity.this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        LikeRequest request = new LikeRequest(user.id, productType, product.id);
        // operateType 1 removes an existing mark and 0 adds one, with a pulse animation only when
        // adding; showWantResult applies the outcome.
        if (liked) {
            request.operateType = 1;
        } else {
            request.operateType = 0;
            Utils.pulseAnimate((ImageView) v);
        }
        wantRequest.load(request, new ProfileCallback(this, callbackLike));
    }

}
