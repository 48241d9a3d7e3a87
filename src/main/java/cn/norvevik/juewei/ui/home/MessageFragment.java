/*
 * Shows the logged-in user's notifications on three swipeable pages in a MyViewPager, mirrored by
 * a three-button RadioGroup. refreshPager builds a fresh MessagePagerAdapter whenever someone is
 * logged in. MessageReceiver, registered in onCreate, reruns it on message, refresh and login
 * broadcasts; it relies on the views found in onCreateView. Tab choice flows both ways: checking a
 * button moves the pager, and MessagePageChangeListener checks the button and stores currentTab.
 * Row clicks, long-press deletion and mark-all-read all work on the conversation list each
 * ListView carries as its tag, and persist changes through messageStore.
 */
package cn.norvevik.juewei.ui.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.norvevik.component.MyViewPager;
import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.member2.NotifyListTask;
import cn.norvevik.jwdde.R;

import java.util.List;

public class MessageFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private LocalBroadcastManager broadcastManager;
	NotifyListTask messageStore;
	MessagePagerAdapter pagerAdapter;

	View markReadView;
	RadioGroup tabGroup;
	MyViewPager viewPager;
	View notLoginView;

	int loginUserId;

	/**
	 * Starts on page 2, the page that lists every message unfiltered.
	 */
	int currentTab = 2;

	/**
	 * State sets are matched in order, so pressed wins first, then checked, and the empty set is
	 * the fallback for every other state.
	 */
	private ColorStateList createTabColors(int[] colors) {
		int[][] states = { { android.R.attr.state_pressed },
				{ android.R.attr.state_checked }, {} };
		return new ColorStateList(states, colors);
	}

	private ColorStateList createTabColors(int normalColor, int checkedColor) {
		// The order matches the states above: pressed and checked both get checkedColor, and
		// everything else gets normalColor.
		int[] colors = { checkedColor, checkedColor, normalColor };
		return createTabColors(colors);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_message, null);
		viewPager = (MyViewPager) root.findViewById(R.id.pager);
		viewPager.setOnPageChangeListener(pageChangeListener);
		tabGroup = (RadioGroup) root.findViewById(R.id.tab_group);
		ColorStateList colorStateList = createTabColors(Color.rgb(0x79, 0x6F,
				0x6D), Color.WHITE);
		// Child ids are replaced with 0 to 2 so onCheckedChanged can pass the checked id straight
		// to the pager as a page index. The layout must hold at least three TextView children.
		for (int i = 0; i < 3; i++) {
			TextView btn = (TextView) tabGroup.getChildAt(i);
			btn.setTextColor(colorStateList);
			btn.setId(i);
		}
		tabGroup.check(2);
		tabGroup.setOnCheckedChangeListener(this);
		markReadView = root.findViewById(R.id.mark_read);
		markReadView.setOnClickListener(this);
		notLoginView = root.findViewById(R.id.not_login_tip);
		refreshPager();
		return root;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment instance.
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter("android.action.jw.message");
		intentFilter.addAction("android.action.jw.refreshmessage");
		intentFilter.addAction("android.action.jw.user.login");
		intentFilter.addAction("android.action.jw.user.logout");
		broadcastManager.registerReceiver(receiver,
				intentFilter);
	}

	@Override
	public void onDestroy() {
		broadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	BroadcastReceiver receiver = new MessageReceiver(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_read:
			// Acts only when a user is logged in and a pager adapter exists. It marks every
			// conversation on the current page read, then calls notifyDataSetChanged; because
			// getItemPosition returns POSITION_NONE, this rebuilds the pages, and the current item
			// is then set again.
			if (UserSession.getUserId(getActivity()) != 0 && pagerAdapter != null) {
				ListView lv = pagerAdapter.getListView(currentTab);
				if (lv != null) {
					Object obj = lv.getTag();
					if (obj != null) {
						@SuppressWarnings("unchecked")
						List<Conversation> conversations = (List<Conversation>) obj;
						messageStore.markAllAsRead(conversations);
						pagerAdapter.notifyDataSetChanged();
						viewPager.setCurrentItem(currentTab);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		viewPager.setCurrentItem(checkedId, true);
	}

	AdapterView.OnItemClickListener itemClickListener = new MessageItemClickListener(this);

	/**
	 * 长按弹出菜单
	 */
    AdapterView.OnItemLongClickListener itemLongClickListener = new MessageItemLongClickListener(this);

	void showDeleteDialog(AdapterView<?> parent, int position) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The single "delete" item hands the long-pressed row's list view and position to
		// DeleteMessageListener.
		builder.setItems(new String[] { "删除" }, new DeleteMessageListener(this, parent, position));
		builder.show();
	}

	final void refreshPager() {
		// A user id of 0 means nobody is logged in, which shows the tip instead of the pager.
		loginUserId = UserSession.getUserId(getActivity());
		if (loginUserId != 0) {
			markReadView.setVisibility(View.VISIBLE);
			notLoginView.setVisibility(View.GONE);
			// Pages from the previous adapter are removed before the new adapter is set, so old
			// pages do not stay inside the pager.
			viewPager.removeAllViews(); // 刷新数据的时候，清空原来的数据
			pagerAdapter = new MessagePagerAdapter(this);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(currentTab);
		} else {
			markReadView.setVisibility(View.GONE);
			notLoginView.setVisibility(View.VISIBLE);
		}
	}
    final MessagePageChangeListener pageChangeListener = new MessagePageChangeListener(this);
}
