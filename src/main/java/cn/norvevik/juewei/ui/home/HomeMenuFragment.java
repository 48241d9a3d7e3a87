/*
 * Drives the slide-out home menu. It shows the signed-in user or a guest in the header, picks the
 * first page on launch, and swaps the content page when a menu item is tapped. A tap sets the
 * activity's menu button visibility, collapses the menu and posts a ShowPageTask, which calls
 * showPage to hide the other pages and add or show the chosen one by tag. The header follows
 * login, logout, edit and refresh broadcasts through UserEventReceiver, and HeaderClickListener
 * handles portrait and settings taps. The launch choice depends on the last open time saved in the
 * settings preferences.
 */
package cn.norvevik.juewei.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.ui.foodexpert.ExpertFragment;
import cn.norvevik.juewei.ui.foodfamily.FamilyFoodFragment;
import cn.norvevik.juewei.ui.foodhappy.FoodHappyFragment;
import cn.norvevik.juewei.ui.foodmagazine.MagazineFragment;
import cn.norvevik.juewei.ui.foodstreet.StreetFragment;
import cn.norvevik.juewei.ui.rank.RankFragment;
import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Wait between collapsing the menu and swapping the page; the happy page waits 30 ms less.
     */
    private final long delayMillis = 350;
    // Image Views
    private ImageView portraitView;
    // User name
    private TextView nameView;
    // User level
    private TextView levelView;
    // Menu buttons
    private View streetButton;
    private View familyButton;
    private View rankButton;
    private View happyButton;
    private View expertButton;
    private View menuButton;
    
    /**
     * Label shown in the header when no user is known or after logout.
     */
    private String guestName = "加入炫食族";
    // SharedPreferences
    private SharedPreferences prefs;
    // Key for prefs to save the time when the app was last opened.
    private String openTimeKey = "open_app_time";
    // User
    User user;
    // Delivers the user event broadcasts
    private LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init local broadcast manager
        localBroadcastManager = LocalBroadcastManager
                .getInstance(getActivity());
        // Register filters
        IntentFilter filter = new IntentFilter("android.action.jw.user.login");
        filter.addAction("android.action.jw.user.logout");
        filter.addAction("android.action.jw.user.edit");
        filter.addAction("android.action.jw.user.refresh.user.info");
        // Registered once per fragment instance and unregistered in onDestroy, so header updates
        // keep arriving while the fragment exists, even when its views are off screen.
        localBroadcastManager.registerReceiver(userReceiver, filter);

        prefs = getActivity().getSharedPreferences(
                "settings", Context.MODE_PRIVATE);

        // May be null, in which case onCreateView shows the guest label instead of user info.
        user = UserSession.getUser(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        View contentView;
        // A density of 1.0, or a dense screen under 1280 px tall, gets the compact layout. Density
        // 2.0 at 1184 px picks fragment_menu_for_mx, while density 3.0 at 1920 px, or density 1.5
        // at any height, picks fragment_menu.
        if ((density == 1.0D)
                || (density >= 2.0f && dm.heightPixels < 1280)) {
            contentView = inflater.inflate(R.layout.fragment_menu_for_mx,
                    null);
        } else {
            contentView = inflater.inflate(R.layout.fragment_menu, null);
        }

        // Wire menu button
        streetButton = contentView.findViewById(R.id.menu_street);
        // Every page item, including magazine, routes to onClick below, which switches on the view
        // id.
        streetButton.setOnClickListener(this);

        familyButton = contentView.findViewById(R.id.menu_family);
        familyButton.setOnClickListener(this);

        rankButton = contentView.findViewById(R.id.menu_rank);
        rankButton.setOnClickListener(this);

        happyButton = contentView.findViewById(R.id.menu_happy);
        happyButton.setOnClickListener(this);

        expertButton = contentView.findViewById(R.id.menu_expert);
        expertButton.setOnClickListener(this);

        contentView.findViewById(R.id.menu_magazine).setOnClickListener(this);

        // Wire header view.
        View.OnClickListener listener = portraitClickListener;
        // Settings and portrait share one HeaderClickListener, which tells them apart by view id.
        contentView.findViewById(R.id.settings).setOnClickListener(listener);

        portraitView = (ImageView) contentView.findViewById(R.id.user_portrait);
        portraitView.setOnClickListener(listener);

        nameView = (TextView) contentView.findViewById(R.id.user_name);
        levelView = (TextView) contentView.findViewById(R.id.user_level);

        // Get user info.
        if (user != null) {
            showUserInfo();
        } else {
            nameView.setText(guestName);
        }
        
        return contentView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The button lives in the activity's layout, so it is looked up once the activity exists.
        // It must be set before the performClick calls below, because onClick changes its
        // visibility.
        menuButton = getActivity().findViewById(R.id.btn_menu);

        /**
         * After a long time without login, open the happy eat page directly.
         */
        Bundle bundle = getArguments();
        // This path opens the happy page and returns before the open time is saved.
        if (bundle != null && bundle.getBoolean("long_time_no_login", false)) {
            happyButton.performClick();
            return;
        }
        
        // Times are whole seconds since the epoch; 0 is read when no time has been saved yet.
        int lastOpenTime = prefs.getInt(openTimeKey, 0);
        int now = (int) (System.currentTimeMillis() / 1000);
        // When the saved time falls on the same day as now, the family page opens. Otherwise the
        // tip view is hidden and the street page opens.
        if (Utils.isSameDay(lastOpenTime, now)) {
            familyButton.performClick();
        } else {
            MainActivity activity = getMainActivity();
            View v = activity.getTipView();
            if (v != null) {
                v.setVisibility(View.GONE);
            }
            streetButton.performClick();
        }

        // commit writes synchronously, so the new time is stored before the method returns.
        prefs.edit().putInt(openTimeKey, now).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        MainActivity activity = getMainActivity();

        // Street and happy hide the menu button, and the other pages show it. With no MainActivity
        // host, only the button changes.
        switch (id) {
        case R.id.menu_street:
            menuButton.setVisibility(View.GONE);
            if (activity != null) {
                collapseMenu(activity);
                switchPageDelayed(activity, "menu_street");
            }
            break;
        case R.id.menu_family:
            menuButton.setVisibility(View.VISIBLE);
            if (activity != null) {
                collapseMenu(activity);
                switchPageDelayed(activity, "menu_family");
            }
            break;
        case R.id.menu_magazine:
            menuButton.setVisibility(View.VISIBLE);
            if (activity != null) {
                collapseMenu(activity);
                switchPageDelayed(activity, "menu_magazine");
            }
            break;
        case R.id.menu_rank:
            menuButton.setVisibility(View.VISIBLE);
            if (activity != null) {
                collapseMenu(activity);
                switchPageDelayed(activity, "menu_rank");
            }
            break;
        case R.id.menu_happy:
            menuButton.setVisibility(View.GONE);
            if (activity != null) {
                collapseMenu(activity);
                switchPageDelayed(activity, "menu_happy");
            }
            break;
        case R.id.menu_expert:
            menuButton.setVisibility(View.VISIBLE);
            if (activity != null) {
                collapseMenu(activity);
                switchPageDelayed(activity, "menu_expert");
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        localBroadcastManager.unregisterReceiver(userReceiver);
        super.onDestroy();
    }

    /**
     * Show user info on the header of this fragment.
     */
    final void showUserInfo() {
        nameView.setText(user.nickname);
        int genderDrawable = 0;
        // Sex 1 picks icon index 1; any other value picks index 0.
        int idx = user.sex == 1 ? 1 : 0;
        genderDrawable = AppConstants.genderIcons[idx];
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, genderDrawable,
                0);
        // For example, level name X at level 3 reads X LV3, on a background chosen by level.
        levelView.setText(user.levelName + " LV" + user.level);
        levelView.setBackgroundResource(Utils
                .getLevelBackground(user.level));

        int resId = R.drawable.pic_menu_head_default;
        ImageLoader.displayWithImage(portraitView, user.portrait, resId);
    }
    
    /**
     * Show guest when the user logs out
     */
    final void showGuest() {
        // Undoes each thing showUserInfo set, so no gender icon, level text or portrait of the
        // previous user remains.
        nameView.setText(guestName);
        nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        levelView.setText("");
        levelView.setBackgroundResource(0);
        // Set default portrait.
        portraitView.setImageResource(R.drawable.pic_menu_head_default);
    }

    private MainActivity getMainActivity() {
        // Null when the host is not a MainActivity.
        return getActivity() instanceof MainActivity ? (MainActivity) getActivity()
                : null;
    }

    /**
     * Collapse menu slid view.
     * 
     * @param activity
     */
    private void collapseMenu(MainActivity activity) {
        activity.getMenu().showContent(true);
    }
    
    private void switchPageDelayed(MainActivity activity, String tag) {
        // A new Handler binds to the calling thread, here the main thread handling the click, so
        // the task runs there after the delay.
        ShowPageTask task = new ShowPageTask(this, activity, tag);
        Handler h = new Handler();
        if (tag.equals("menu_happy")) {
            h.postDelayed(task, delayMillis - 30);
        } else {
            h.postDelayed(task, delayMillis);
        }
    }

    /**
     * Show the page by tag.
     * 
     * @param tag
     */
    void showPage(MainActivity activity, String tag) {
        // Builds one transaction: hide the other pages, create or show the target, then add or
        // drop the happy page, and commit.
        FragmentManager fragManager = activity.getSupportFragmentManager();
        final FragmentTransaction ft = fragManager.beginTransaction();

        // Find fragment according to identify
        Fragment fragment = fragManager.findFragmentByTag(tag);
        
        // Hide all the other fragments except the menu and the message ones.
        List<Fragment> fragList = new ArrayList<Fragment>();
        // Tags not yet added give null and are skipped below; the target page itself is never
        // hidden.
        for (String pageTag : new String[] { "menu_family", "menu_street", "menu_magazine", "menu_rank",
                "menu_expert", "menu_happy" }) {
            fragList.add(fragManager.findFragmentByTag(pageTag));
        }
        if (fragList != null && !fragList.isEmpty()) {
            for (Fragment frag : fragList) {
                if (frag == null || frag.getTag().equals(tag)
                        || frag.getTag().equals("menu")
                        || frag.getTag().equals("message")) {
                    continue;
                }
                ft.hide(frag);
            }
        }

        // No branch here creates the happy page; it is added in the step after.
        if (fragment == null) {
            if (tag.equals("menu_family")) {
            	fragment = new FamilyFoodFragment();
                ft.add(R.id.content, fragment, "menu_family");
            } else if (tag.equals("menu_street")) {
                fragment = new StreetFragment();
                
                // Custom animations apply only to operations added after this call, so the street
                // page slides in while the hides above run without animation.
                ft.setCustomAnimations(R.anim.push_top_in, 0);
                ft.add(R.id.content, fragment, "menu_street");
            } else if (tag.equals("menu_magazine")) {
                fragment = new MagazineFragment();
                ft.add(R.id.content, fragment, "menu_magazine");
            } else if (tag.equals("menu_rank")) {
                fragment = new RankFragment();
                ft.add(R.id.content, fragment, "menu_rank");
            } else if (tag.equals("menu_expert")) {
                fragment = new ExpertFragment();
                ft.add(R.id.content, fragment, "menu_expert");
            }
        } else {
            // A hidden happy page is removed and rebuilt below; a visible one is just shown, and
            // the transaction commits early.
            if (tag.equals("menu_happy")) {
                if (fragment.isHidden()) {
                    ft.remove(fragment);
                } else if (fragment.isVisible()) {
                    ft.show(fragment);
                    ft.commit();
                    return;
                }
            } else {
                ft.show(fragment);
            }
        }

        // Leaving for any other page removes the happy page, so it is created fresh next time.
        if (!tag.equals("menu_happy")) {
            Fragment fg = fragManager.findFragmentByTag("menu_happy");
            if (fg != null) {
                ft.remove(fg);
            }
        } else {
            Bundle args = new Bundle();
            args.putBoolean("from_menu", true);
            fragment = new FoodHappyFragment();
            fragment.setArguments(args);
            // The happy page goes into android.R.id.content, the whole activity content area,
            // rather than the R.id.content page container, and carries from_menu set to true.
            ft.add(android.R.id.content, fragment, "menu_happy");
        }
        ft.commit();
    }

    /**
     * User event receiver. To act with user events.
     */
    BroadcastReceiver userReceiver = new UserEventReceiver(this);

    /**
     * Listener to listen the user click portrait, and try to login or edit user info.
     */
    View.OnClickListener portraitClickListener = new HeaderClickListener(this);
}
