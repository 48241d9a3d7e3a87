/*
 * Shows one user's profile screen: a square header with counts, name, level and portrait, a row of
 * three tabs (records, wanted products, photos) and a pull-to-refresh list below. onCreateView
 * first reads the arguments to learn the logged-in id and the viewed id. It then builds the views,
 * shows a cached UserInfo for the user's own profile and requests fresh details through
 * loadUserDetail. Callback and listener objects built with this fragment receive loader results,
 * scroll, flip and broadcast events, and they work on the package-private fields directly. The
 * loadMore methods page backward from the last item an adapter holds. A local broadcast receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.common.CacheManager;
import cn.norvevik.component.FlipAnimation;
import cn.norvevik.juewei.db.entity.PhotoProduct;
import cn.norvevik.juewei.db.entity.Record;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.db.entity.UserInfo;
import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.LikeEatLoader;
import cn.norvevik.juewei.member.PhotoLoader;
import cn.norvevik.juewei.member.TimeListLoader;
import cn.norvevik.juewei.member.UserInfoLoader;
import cn.norvevik.juewei.member.UserInfoRequest;
import cn.norvevik.juewei.member.UserInfoResponse;
import cn.norvevik.juewei.ui.home.EditActivity;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.LoadingDialog;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 描述：吃的快乐主界面<br>
 */
public class FoodHappyFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Set from the "from_menu" argument. When true, the viewed user is the logged-in user, the
	 * header can show a login prompt, the portrait opens the profile editor and the user info is
	 * cached.
	 */
	boolean fromMenu;
	/**
	 * Picks the flip direction in onClick: true rotates 0 to 90 degrees, false rotates 0 to -90.
	 */
	boolean headFlipped = true;
	float flipDepth = 900;
	private CardFragment foodCardFragment;

	/**
	 * Id whose details and lists are requested; currentUserId is the logged-in id, with 0 meaning
	 * nobody is logged in.
	 */
	int viewedUserId;
	int currentUserId;

	LoadingDialog loadingDialog;

	/**
	 * When non-null, showUserInfo takes its user over the userInfo field, so a fresh response wins
	 * over cached data.
	 */
	UserInfoResponse userInfoResponse;
	UserInfo userInfo = null;

	// list views

	PullToRefreshListView pullRefreshList;
	/**
	 * Swapped in as the list adapter by showEmptyState, and when a menu-opened screen has no
	 * logged-in user.
	 */
	private NoDataAdapter placeholderAdapter;
	HappyRecordAdapter recordAdapter;
	FoodHappyAdapter wantAdapter;
	PhotoAdapter photoAdapter;
	ListView contentList;
	View headView;
	private View tabsView;
	private View stickyTabs;

	/**
	 * Tab ids are also passed to placeholderAdapter.setState and to the jigsaw dialog, so the
	 * dialog and the empty view know which list is meant.
	 */
	private final int TAB_RECORD = 1;
	private final int TAB_WANT = 2;
	private final int TAB_PHOTO = 3;

	int currentTab = TAB_RECORD;

	// views
	Bitmap headBitmap;
	View menuButton;
	TextView titleView;
	TextView recordTab, wantEatTab, photoTab;
	TextView stickyRecordTab, stickyWantEatTab, stickyPhotoTab;

	private ImageView portraitImage;
	private ImageView portraitBgImage;
	private RelativeLayout focusLayout;
	private RelativeLayout fansLayout;
	private RelativeLayout agreeLayout;
	TextView focusCountView;
	private TextView fansCountView;
	private TextView agreeCountView;
	private TextView nameView;
	private TextView levelView;
	private TextView signatureView;
	TextView timeView, stickyTimeView;
	View noLoginLayout;
	View userInfoLayout;

	@SuppressLint("HandlerLeak")
	Handler handler = new AvatarHandler(this);

	View foodCardFrame;
	ImageView puzzleImage;

	int screenWidth;
	int screenHeight;

	private LocalBroadcastManager broadcastManager;
	/**
	 * Registered in onCreate for login, logout and edit actions, and unregistered in onDestroy.
	 */
	BroadcastReceiver userReceiver = new FoodHappyUserReceiver(this);
	public AbsListView.OnScrollListener scrollListener;
	PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshListener(this);
	UserInfoLoader userInfoLoader;
	/**
	 * Handed to UserInfoLoader in loadUserDetail to receive the profile response.
	 */
	private EmptyApiCallback loadListener = new HappyLoadCallback(this);

	View.OnClickListener tabClickListener = new TabClickListener(this);

	private View findChildView(View parent, int id) {
		return parent.findViewById(id);
	}

	/**
	 * Rotates the whole fragment view about the screen centre; for a 1080x1920 screen the pivot is
	 * (540, 960). fillAfter keeps the end angle after 500 ms, and flipListener is told when the
	 * rotation ends.
	 */
	private void startFlip(float from, float to) {
		float centerX = screenWidth / 2.0f;
		float centerY = screenHeight / 2.0f;
		FlipAnimation flipAnim = new FlipAnimation(from, to, centerX, centerY, flipDepth, true);
		flipAnim.setDuration(500);
		flipAnim.setFillAfter(true);
		flipAnim.setInterpolator(new AccelerateInterpolator());
		flipAnim.setAnimationListener(flipListener);
		getView().startAnimation(flipAnim);
	}

	private Animation.AnimationListener flipListener = new FlipAnimationListener(this);

	/**
	 * Both header views are added before setAdapter, which older ListView versions require; the
	 * header must be inflated after screenWidth is known, because it is sized from it.
	 */
	private void initViews(LayoutInflater inflater, View viewRoot) {
		placeholderAdapter = new NoDataAdapter(inflater, 1);
		pullRefreshList = (PullToRefreshListView) findChildView(viewRoot, R.id.refresh_listview);
		pullRefreshList.setOnRefreshListener(refreshListener);
		// Pulling stays off until showUserInfo has data and switches the list to PULL_FROM_END.
		pullRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		contentList = pullRefreshList.getRefreshableView();
		contentList.setDivider(null);
		contentList.setSelector(R.color.transparent);

		// scrollListener is public and may be set before the view is built; only when it is still
		// null does the fragment listen itself.
		if (scrollListener == null) {
			scrollListener = this;
		}

		contentList.setOnScrollListener(scrollListener);
		headView = inflater.inflate(R.layout.happy_main_head, null);
		// Makes the header a square whose side is the screen width.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(screenWidth, screenWidth);
		headView.setLayoutParams(lp);
		headView.setBackgroundResource(R.drawable.pic_happy_default_bg);
		contentList.addHeaderView(headView);

		tabsView = inflater.inflate(R.layout.happy_main_tabs, null);
		contentList.addHeaderView(tabsView);

		recordAdapter = new HappyRecordAdapter(getActivity(), null);
		contentList.setAdapter(recordAdapter);

		recordTab = (TextView) findChildView(tabsView, R.id.btn_record);
		wantEatTab = (TextView) findChildView(tabsView, R.id.btn_want_eat);
		photoTab = (TextView) findChildView(tabsView, R.id.btn_photo);

		recordTab.setOnClickListener(tabClickListener);
		wantEatTab.setOnClickListener(tabClickListener);
		photoTab.setOnClickListener(tabClickListener);

		// The records tab starts highlighted, matching the initial currentTab.
		recordTab.setBackgroundResource(R.drawable.pic_happy_module_bg);
		recordTab.setTextColor(Color.WHITE);

		timeView = (TextView) findChildView(tabsView, R.id.time_show_view);
		timeView.setBackgroundResource(0);
		timeView.setTextColor(Color.GRAY);

		userInfoLayout = findChildView(headView, R.id.layout_user_info);
		noLoginLayout = findChildView(headView, R.id.layout_no_login);

		// The login prompt shows only for a menu-opened screen with no logged-in user; viewing
		// another user always shows the info block.
		if (fromMenu) {
			if (currentUserId == 0) {
				userInfoLayout.setVisibility(View.GONE);
				noLoginLayout.setVisibility(View.VISIBLE);
			} else {
				userInfoLayout.setVisibility(View.VISIBLE);
				noLoginLayout.setVisibility(View.GONE);
			}
		} else {
			userInfoLayout.setVisibility(View.VISIBLE);
			noLoginLayout.setVisibility(View.GONE);
		}

		noLoginLayout.findViewById(R.id.btn_click_login).setOnClickListener(this);

		portraitImage = (ImageView) headView.findViewById(R.id.user_portrait);
		portraitBgImage = (ImageView) headView.findViewById(R.id.portrait_bg);
		// Only on the user's own profile does tapping the portrait open EditActivity.
		if (fromMenu) {
			portraitImage.setOnClickListener(this);
		}

		focusLayout = (RelativeLayout) findChildView(headView, R.id.rlayout_focus);
		fansLayout = (RelativeLayout) findChildView(headView, R.id.rlayout_fans);
		agreeLayout = (RelativeLayout) findChildView(headView, R.id.rlayout_agree);
		focusCountView = (TextView) findChildView(headView, R.id.tv_focus_count);
		fansCountView = (TextView) findChildView(headView, R.id.tv_fans_count);
		agreeCountView = (TextView) findChildView(headView, R.id.tv_agree_count);
		nameView = (TextView) findChildView(headView, R.id.tv_name);
		levelView = (TextView) findChildView(headView, R.id.tv_level);
		signatureView = (TextView) findChildView(headView, R.id.tv_signature);
		// A second tab bar in the root layout that onScroll shows once the list headers scroll
		// away; it shares tabClickListener, so both bars switch tabs the same way.
		stickyTabs = findChildView(viewRoot, R.id.sticky_tabs);
		stickyRecordTab = (TextView) findChildView(stickyTabs, R.id.btn_record);
		stickyWantEatTab = (TextView) findChildView(stickyTabs, R.id.btn_want_eat);
		stickyPhotoTab = (TextView) findChildView(stickyTabs, R.id.btn_photo);

		stickyRecordTab.setOnClickListener(tabClickListener);
		stickyWantEatTab.setOnClickListener(tabClickListener);
		stickyPhotoTab.setOnClickListener(tabClickListener);

		stickyTimeView = (TextView) findChildView(stickyTabs, R.id.time_show_view);
		stickyTimeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_happy_clock_sticky, 0, 0, 0);
		// Semi-transparent black, so the time text stays readable over list content.
		stickyTimeView.setBackgroundColor(0x60000000);
		stickyTimeView.setTextColor(Color.WHITE);

		stickyRecordTab.setBackgroundResource(R.drawable.pic_happy_module_bg);
		stickyRecordTab.setTextColor(Color.WHITE);

		foodCardFrame = findChildView(viewRoot, R.id.food_card_frame);
		puzzleImage = (ImageView) findChildView(viewRoot, R.id.img_puzzle);
	}

	/**
	 * Clears both ids, the cached responses and the header texts and images. Dropping wantAdapter
	 * and photoAdapter makes loadMoreWants and loadMorePhotos stop at once, and emptying
	 * recordAdapter does the same for loadMoreRecords.
	 */
	final void resetToLoggedOut() {
		userInfoLayout.setVisibility(View.GONE);
		noLoginLayout.setVisibility(View.VISIBLE);

		userInfoResponse = null;
		userInfo = null;

		viewedUserId = 0;
		currentUserId = 0;

		foodCardFragment = null;
		recordAdapter.setRecords(null);
		wantAdapter = null;
		photoAdapter = null;

		focusCountView.setText("0");
		fansCountView.setText("0");
		agreeCountView.setText("0");
		nameView.setText("");
		signatureView.setText("");
		headView.setOnClickListener(null);
		headView.setBackgroundResource(R.drawable.pic_happy_default_bg);
		portraitImage.setImageResource(R.drawable.pic_list_head_default);
		portraitBgImage.setImageResource(0);
		levelView.setText("");
		levelView.setBackgroundResource(0);

		timeView.setText("");
		stickyTimeView.setText("");
	}

	// reads the logged-in user id and the user to show from the arguments
	final void loadArguments() {
		// With no arguments, fromMenu and viewedUserId keep their previous values; only
		// currentUserId is refreshed from the session.
		currentUserId = UserSession.getUserId(getActivity());
		Bundle args = getArguments();
		if (args != null) {
			fromMenu = args.getBoolean("from_menu", false);
			if (fromMenu) {
				viewedUserId = currentUserId;
			} else {
				viewedUserId = args.getInt("userId");
			}
		}
	}

	/**
	 * Reads the same "happy_user" plus id key that showUserInfo writes, so a menu-opened screen
	 * fills in before the network reply arrives. Any exception, such as a failed cast, is printed
	 * and ignored.
	 */
	private void loadCachedUser() {
		try {
			if (fromMenu && currentUserId != 0) {
				Object cache = CacheManager.readObject("happy_user" + currentUserId, getActivity());
				if (cache != null) {
					userInfo = (UserInfo) cache;
					showUserInfo();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the counts, name, signature, level and portrait into the header. It saves the info to
	 * the cache for the user's own profile, then fills the records list or shows the empty state.
	 */
	final void showUserInfo() {
		if (userInfoResponse != null) {
			this.userInfo = userInfoResponse.user;
		}
		if (userInfo != null) {
			int level = userInfo.level;
			focusCountView.setText(userInfo.attendSum + "");
			fansCountView.setText(userInfo.fansSum + "");
			agreeCountView.setText(userInfo.agreeSum + "");
			nameView.setText(userInfo.nickname);
			signatureView.setText(userInfo.signature);
			// sex is used directly as an array index, so it must be a valid index into
			// genderIcons.
			int genderIcon = AppConstants.genderIcons[userInfo.sex];
			nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderIcon, 0);

			ImageLoader.displayWithImage(portraitImage, userInfo.portrait, R.drawable.pic_list_head_default);
			portraitBgImage.setImageResource(Utils.getLevelColor(level));
			levelView.setText(userInfo.levelName + " LV" + level);
			levelView.setBackgroundResource(Utils.getLevelBackground(level));

			// Loads the portrait a second time through Universal Image Loader; BlurLoadListener
			// receives the bitmap. It is skipped when the fragment has no activity.
			com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			if (getActivity() != null)
				imageLoader.loadImage(userInfo.portrait, new BlurLoadListener(this));

			// For registDay 30 and eatLifeSum 5 both views read "30天5个瞬间".
			stickyTimeView.setText(userInfo.registDay + "天" + userInfo.eatLifeSum + "个瞬间");
			timeView.setText(userInfo.registDay + "天" + userInfo.eatLifeSum + "个瞬间");

			List<Record> times = userInfo.times;
			if (fromMenu && currentUserId != 0) {
				CacheManager.saveObject(userInfo, "happy_user" + currentUserId, getActivity());
			}
			// A null or empty times list switches the list to the placeholder for the current tab.
			if (times != null && !times.isEmpty()) {
				contentList.setAdapter(recordAdapter);
				recordAdapter.setRecords(times);
				recordAdapter.notifyDataSetChanged();
			} else {
				showEmptyState();
			}
			// Paging from the list end is enabled only once user data has been shown.
			pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		}
	}

	final void setCountClickListeners() {
		agreeLayout.setOnClickListener(this);
		focusLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
	}

	/**
	 * Runs only for the user's own logged-in profile. commitAllowingStateLoss lets it also run
	 * from the broadcast receiver after state is saved. The card frame starts hidden, and a header
	 * click starts the flip.
	 */
	final void showFoodCard() {
		if (fromMenu && currentUserId != 0) {
			android.support.v4.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
			foodCardFragment = new CardFragment();
			Bundle args = new Bundle();
			User user = UserSession.getUser(getActivity());
			if (user != null) {
				args.putString("nickname", user.nickname);
				args.putString("cardNo", user.cardNo);
				args.putString("portrait", user.portrait);
				args.putInt("level", user.level);
			}
			foodCardFragment.setArguments(args);
			foodCardFragment.setHeadClickListener(this);
			transaction.replace(R.id.food_card_frame, foodCardFragment, "food_card").commitAllowingStateLoss();
			foodCardFrame.setVisibility(View.GONE);
			headView.setOnClickListener(this);
		}
	}

	final void loadUserDetail() {
		userInfoLoader = new UserInfoLoader(getActivity());
		userInfoLoader.load(new UserInfoRequest(viewedUserId), loadListener);
	}

	/**
	 * Requests the first page of wanted products for the viewed user; WantProductCallback gets the
	 * loader as well as the fragment.
	 */
	final void loadWantList() {
		LikeEatLoader wantLoader = new LikeEatLoader(getActivity());
		wantLoader.request.userId = viewedUserId;
		wantLoader.load(new WantProductCallback(this, wantLoader));
	}

	final void loadPhotoList() {
		PhotoLoader photoLoader = new PhotoLoader(getActivity());
		photoLoader.request.userId = viewedUserId;
		photoLoader.load(new PhotoProductCallback(this, photoLoader));
	}

	/**
	 * Pages backward using the id of the last loaded record as the cursor. With no records there
	 * is nothing to page from, so it only schedules the toast and the end of the refresh.
	 */
	final void loadMoreRecords() {
		List<Record> recordList = recordAdapter.getRecords();
		if (recordList == null || recordList.isEmpty()) {
			hideLoadingDelayed();
			finishRefresh();
		} else {
			TimeListLoader timeLoader = new TimeListLoader(getActivity());
			timeLoader.request.userId = viewedUserId;
			timeLoader.request.id = recordList.get(recordList.size() - 1).id;
			timeLoader.load(new RecordLoadCallback(this, timeLoader, recordList));
		}
	}

	/**
	 * Uses the created value of the last wanted product as the cursor and also passes that product
	 * to loadBefore. When no adapter or no products exist, it only ends the refresh.
	 */
	final void loadMoreWants() {
		LikeEatLoader wantLoader = new LikeEatLoader(getActivity());
		wantLoader.request.userId = viewedUserId;
		if (wantAdapter == null) {
			hideLoadingDelayed();
			finishRefresh();
		} else {
			List<WantProduct> plist = wantAdapter.getProducts();
			if (plist == null || plist.isEmpty()) {
				hideLoadingDelayed();
				finishRefresh();
			} else {
				WantProduct last = plist.get(plist.size() - 1);
				wantLoader.request.created = last.created;
				wantLoader.loadBefore(new WantProductLoadCallback(this, wantLoader), last);
			}
		}
	}

	/**
	 * Works like loadMoreWants, but the cursor is the id of the last photo.
	 */
	final void loadMorePhotos() {
		PhotoLoader photoLoader = new PhotoLoader(getActivity());
		photoLoader.request.userId = viewedUserId;
		if (photoAdapter == null) {
			hideLoadingDelayed();
			finishRefresh();
		} else {
			List<PhotoProduct> photos = photoAdapter.getProducts();
			if (photos == null || photos.isEmpty()) {
				hideLoadingDelayed();
				finishRefresh();
			} else {
				PhotoProduct last = photos.get(photos.size() - 1);
				photoLoader.request.id = last.id;
				photoLoader.loadBefore(new PhotoProductLoadCallback(this, photoLoader), last);
			}
		}
	}

	final boolean isStickyShown() {
		return stickyTabs.isShown();
	}

	/**
	 * Hides the puzzle button and the header time, then shows the placeholder in the state for
	 * currentTab.
	 */
	final void showEmptyState() {
		puzzleImage.setVisibility(View.GONE);
		timeView.setVisibility(View.INVISIBLE);
		contentList.setAdapter(placeholderAdapter);
		placeholderAdapter.setState(currentTab);
	}

	/**
	 * Posts NoMoreToastRunnable after 1100 ms; finishRefresh posts its runnable after 1000 ms, so
	 * the refresh ends first.
	 */
	final void hideLoadingDelayed() {
		handler.postDelayed(new NoMoreToastRunnable(this), 1100);
	}

	final Animation createFadeIn() {
		AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(400);
		return fadeIn;
	}

	public void finishRefresh() {
		handler.postDelayed(new RefreshRunnable(this), 1000);
	}

	public UserInfoResponse getUserData() {
		return userInfoResponse;
	}

	@Override
	public void onActivityCreated(Bundle b) {
		showFoodCard();
		menuButton = getView().findViewById(R.id.btn_menu);
		titleView = (TextView) getView().findViewById(R.id.title);
		// Looks up the same id initViews used. The puzzle button starts hidden and requires login
		// when tapped.
		puzzleImage = (ImageView) getView().findViewById(R.id.img_puzzle);
		puzzleImage.setOnClickListener(this);
		puzzleImage.setVisibility(View.GONE);
		if (getActivity() instanceof MainActivity) {
			menuButton.setOnClickListener(this);
			titleView.setText(R.string.food_happy);
		} else {
			menuButton.setVisibility(View.GONE);
		}
		super.onActivityCreated(b);
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_menu:
			if (getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).getMenu().toggle(true);
			}
			break;
		// Both the profile header and the card header start the flip, in the direction headFlipped
		// chooses.
		case R.id.layout_main_head:
		case R.id.layout_card_head:
			if (headFlipped) {
				startFlip(0, 90);
			} else {
				startFlip(0, -90);
			}
			break;
		// The three count areas open HappyFansActivity with type 3 for agrees, 2 for fans and 1
		// for follows. otherId carries the logged-in id only when the viewed profile belongs to
		// someone else.
		case R.id.rlayout_agree:
			if (userInfo != null) {
				Intent intent = new Intent(getActivity(), HappyFansActivity.class);
				if (UserSession.getUserId(getActivity()) != userInfo.id) {
					intent.putExtra("otherId", UserSession.getUserId(getActivity()));
				}
				intent.putExtra("userId", userInfo.id);
				intent.putExtra("type", 3);
				intent.putExtra("count", userInfo.agreeSum);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.rlayout_fans:
			if (userInfo != null) {
				Intent intent = new Intent(getActivity(), HappyFansActivity.class);
				if (UserSession.getUserId(getActivity()) != userInfo.id) {
					intent.putExtra("otherId", UserSession.getUserId(getActivity()));
				}
				intent.putExtra("userId", userInfo.id);
				intent.putExtra("attendSum", userInfo.attendSum);
				intent.putExtra("nickname", userInfo.nickname);
				intent.putExtra("portrait", userInfo.portrait);
				intent.putExtra("sex", userInfo.sex);
				intent.putExtra("level", userInfo.level);
				intent.putExtra("levelName", userInfo.levelName);
				intent.putExtra("type", 2);
				intent.putExtra("count", userInfo.fansSum);
				getActivity().startActivity(intent);
			}
			break;
		case R.id.rlayout_focus:
			if (userInfo != null) {
				Intent intent = new Intent(getActivity(), HappyFansActivity.class);
				if (UserSession.getUserId(getActivity()) != userInfo.id) {
					intent.putExtra("otherId", UserSession.getUserId(getActivity()));
				}
				intent.putExtra("userId", userInfo.id);
				intent.putExtra("count", userInfo.attendSum);
				intent.putExtra("type", 1);
				getActivity().startActivity(intent);
			}
			break;

		case R.id.user_portrait:
			Intent userIntent = new Intent(getActivity(), EditActivity.class);
			userIntent.putExtra("user", UserSession.getUser(getActivity()));
			startActivity(userIntent);
			break;

		case R.id.btn_click_login:
			// Request code 1234 marks the login result; the login screen slides in from the
			// bottom.
			startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1234);
			getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
			break;

		// A user who is not logged in is sent to login first. Otherwise lastCreated is the created
		// value of the first item in the want or photo list; it stays 0 on the records tab or when
		// that list is empty.
		case R.id.img_puzzle:
			if (currentUserId == 0) {
				startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1234);
				getActivity().overridePendingTransition(R.anim.push_bottom_in, 0);
			} else {
				HappyJigsawDialog jigsawDialog = new HappyJigsawDialog();
				int lastCreated = 0;
				if (currentTab == TAB_WANT) {
					if (wantAdapter != null) {
						List<WantProduct> list = wantAdapter.getProducts();
						if (list != null && !list.isEmpty()) {
							lastCreated = list.get(0).created;
						}
					}
				} else if (currentTab == TAB_PHOTO) {
					if (photoAdapter != null) {
						List<PhotoProduct> list = photoAdapter.getProducts();
						if (list != null && !list.isEmpty()) {
							lastCreated = list.get(0).created;
						}
					}
				}
				jigsawDialog.show(getActivity(), currentUserId, currentTab, lastCreated);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		// The receiver is registered here, before any view exists, so a login or logout that
		// happens while the view is rebuilt is still seen.
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter filter = new IntentFilter("android.action.jw.user.login");
		filter.addAction("android.action.jw.user.logout");
		filter.addAction("android.action.jw.user.edit");
		broadcastManager.registerReceiver(userReceiver, filter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
		// Screen size and arguments must be read before initViews, because the header size and the
		// choice of layouts depend on them.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		loadArguments();
		loadingDialog = new LoadingDialog(getActivity());
		View viewRoot = inflater.inflate(R.layout.fragment_happy_main, null);
		initViews(inflater, viewRoot);
		loadCachedUser();
		// A menu-opened screen with no logged-in user shows the placeholder and sends no request.
		if (fromMenu && currentUserId == 0) {
			timeView.setVisibility(View.INVISIBLE);
			contentList.setAdapter(placeholderAdapter);
		} else {
			loadUserDetail();
		}

		return viewRoot;
	}

	@Override
	public void onDestroy() {
		// The header background is cleared before the bitmap is recycled, so no view keeps drawing
		// a recycled bitmap.
		if (headBitmap != null) {
			headView.setBackgroundResource(0);
			headBitmap.recycle();
			headBitmap = null;
		}

		broadcastManager.unregisterReceiver(userReceiver);
		super.onDestroy();
	};

	@Override
	public void onDetach() {
		// Drops any pending message with what 100 from the avatar handler once the fragment leaves
		// its activity.
		handler.removeMessages(100);
		super.onDetach();
	};

	@Override
	public void onResume() {
		super.onResume();
		// On the user's own profile, the follow count is taken from the comma-separated attends
		// string as pieces minus one; "3,7," splits with limit -1 into "3", "7" and "", so the
		// count is 2.
		User user = UserSession.loadUser(getActivity());
		if (userInfo != null && user != null && user.attends != null) {
			if (currentUserId == userInfo.id) {
				Log.i("happy time", "关注数:" + user.attends);
				focusCountView.setText(String.valueOf(user.attends.split(",", -1).length - 1));
				userInfo.attendSum = user.attends.split(",", -1).length - 1;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (getActivity() instanceof MainActivity) {
			if (firstVisibleItem > 1) {
				if (menuButton != null && menuButton.isShown()) {
					menuButton.setVisibility(View.GONE);
					if (currentTab != TAB_RECORD) {
						puzzleImage.setVisibility(View.GONE);
					}
					titleView.setVisibility(View.GONE);
				}
			} else {
				if (menuButton != null && !menuButton.isShown()) {
					menuButton.setVisibility(View.VISIBLE);
					if (currentTab != TAB_RECORD) {
						puzzleImage.setVisibility(View.VISIBLE);
					}
					titleView.setVisibility(View.VISIBLE);
				}
			}
		} else if (getActivity() instanceof AnotherPageActivity) {
			((AnotherPageActivity) getActivity()).updateButtonsOnScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (firstVisibleItem > 1) {
			if (stickyTabs != null && !stickyTabs.isShown()) {
				timeView.setVisibility(View.INVISIBLE);
				stickyTabs.setVisibility(View.VISIBLE);
				if (currentTab == TAB_RECORD) {
					stickyTimeView.setVisibility(View.VISIBLE);
				} else {
					stickyTimeView.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			if (stickyTabs != null && stickyTabs.isShown()) {
				timeView.setVisibility(View.VISIBLE);
				stickyTabs.setVisibility(View.GONE);
			}
		}

		// index into the current tab's data, past the list headers
		int firstIndex = firstVisibleItem - 3;
		if (firstIndex >= 0) {
			switch (currentTab) {
			case TAB_RECORD:
				if (recordAdapter != null) {
					List<Record> records = recordAdapter.getRecords();
					if (records != null && firstIndex < records.size()) {
						Record record = records.get(firstIndex);
						// created is in seconds, so it is multiplied by 1000 to get milliseconds.
						stickyTimeView.setText(Utils.formatRelativeTime(record.created * 1000L));
					}
				}
				break;
			case TAB_WANT:
				if (wantAdapter != null) {
				}
				break;
			case TAB_PHOTO:
				if (photoAdapter != null) {
				}
				break;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
