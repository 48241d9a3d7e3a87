/*
 * Shows the user's weibo friends in a selectable grid and invites the checked ones. The field
 * requestType acts as a state machine: the bind button authorizes (1), a valid token loads the
 * friend list (2), confirming the share dialog publishes an image post (3), and then sendInvite
 * posts comments that mention the checked friends (4). On each callback, InviteWeiboListener2
 * reads requestType to choose the next step. SearchTextWatcher2 and filterFriends switch the grid
 * between the full list and a search result, and checkedCount follows the checked friends in
 * whichever list is shown.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.QqUser;
import cn.norvevik.juewei.ui.share.IWeiboHelper;
import cn.norvevik.juewei.ui.share.TencentWeiboHelper;
import cn.norvevik.jwdde.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

public class InviteFriendFragment2 extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	GridView gridView;
	FriendListAdapter adapter;
	List<QqUser> friends;
	private List<QqUser> searchResult;
	EditText searchEdit;
	TextView friendCountView;
	ProgressDialog progressDialog;
	private CheckBox checkAllBox;
	View inviteHintView;
	private TextView inviteHintText;
	private TextView inviteButton;

	/**
	 * These are the values of requestType. InviteWeiboListener2 switches on the same numbers
	 * written as literals, so the two must stay in step.
	 */
	final int STATE_AUTHORIZE = 1;
	final int STATE_LOAD_FRIENDS = 2;
	final int STATE_INVITE = 3;
	final int STATE_INVITED = 4;
	int requestType;

	TextWatcher searchWatcher = new SearchTextWatcher2(this);
	/**
	 * Counts the checked friends in the list currently shown. It is recomputed whenever the search
	 * text changes and is mirrored into friendCountView.
	 */
	int checkedCount = 0;

	TencentWeiboHelper weiboHelper;
	IWeiboHelper.WeiboListener weiboListener = new InviteWeiboListener2(this);
	private String shareContent;

	/**
	 * An empty search box means the full list is shown; any text means searchResult, which
	 * filterFriends fills, is shown.
	 */
	private List<QqUser> currentList() {
		return searchEdit.getText().length() == 0 ? friends : searchResult;
	}

	/**
	 * Rebuilds searchResult by substring match on nickname and counts checked friends among the
	 * matches only. For example, nicknames "ab" (checked), "abc" and "x" (checked) with keyword
	 * "ab" give two results and a count of 1. This method relies on friends being loaded and the
	 * view existing.
	 */
	void filterFriends(CharSequence keyword) {
		if (searchResult == null) {
			searchResult = new LinkedList();
		}
		searchResult.clear();
		checkedCount = 0;
		for (QqUser friend : this.friends) {
			if (friend.nickname.contains(keyword)) {
				searchResult.add(friend);
				if (friend.check) {
					checkedCount += 1;
				}
			}
		}

		friendCountView.setText(checkedCount + "");
		adapter.updateItems(searchResult);
		TextView hintView = (TextView) getView().findViewById(
				R.id.no_search_data);
		if (searchResult.isEmpty()) {
			hintView.setText("未找到与“" + keyword + "”相关的好友");
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the shown list changes, so during a search the hidden friends keep their state. The
	 * count becomes that list's size or 0. A null list (friends not loaded yet) or an empty one
	 * leaves everything untouched.
	 */
	private void setAllChecked(boolean check) {
		List<QqUser> items = currentList();
		if (items == null)
			return;
		if (items.size() != 0) {
			for (QqUser item : items) {
				item.check = check;
			}
			if (check) {
				checkedCount = items.size();
				friendCountView.setText(checkedCount + "");
			} else {
				checkedCount = 0;
				friendCountView.setText(checkedCount + "");
			}

			adapter.notifyDataSetChanged();
		}
	}

	private ProgressDialog createProgressDialog(String message) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(message);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	final void sendInvite() {
		List<QqUser> items = currentList();
		if (items == null)
			return;
		if (items.size() != 0) {
			String content = "";
			int size = items.size();
			// For example, with three friends whose short names add up to under 100 characters,
			// nothing is posted until i is 2. One comment then carries every checked mention.
			for (int i = 0; i < size; i++) {
				QqUser friend = items.get(i);
				if (friend.check) {
					content = content + "@" + friend.accountname + ";";
				}
				// a comment is posted each time the mentions reach 100 characters, and at the list end
				if ((content.length() < 100) && (i + 1 != size))
					continue;
				weiboHelper.createComment(content, weiboListener);
				content = "";
			}
		}
	}

	private Dialog shareDialog;

	/**
	 * Opens the dialog only if the shown list has at least one checked friend. The dialog is built
	 * once on first use and reused after that, and its two buttons are routed back to onClick.
	 */
	private void showShareDialog() {
		List<QqUser> items = currentList();
		if (items == null)
			return;
		if (items.size() == 0 || checkedCount < 1) {
			return;
		}

		if (shareDialog == null) {
			shareDialog = new Dialog(getActivity(), R.style.my_define_dialog);
			shareDialog.setCanceledOnTouchOutside(true);
			Window window = shareDialog.getWindow();
			ViewGroup.LayoutParams attr = window.getAttributes();
			attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
			attr.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			shareDialog.setContentView(R.layout.dialog_invite_friend);
			shareDialog.findViewById(R.id.cancel).setOnClickListener(this);
			shareDialog.findViewById(R.id.confirm).setOnClickListener(this);
		}

		shareDialog.show();
	}

	/**
	 * Writes the bundled invite picture as a PNG into the image cache directory the first time;
	 * later calls reuse the existing file. It then publishes that file with shareContent. A write
	 * error is only printed, and the publish still goes ahead with the same path.
	 */
	private void shareImage() {
		File cacheFile = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(getActivity());
		File sharePic = new File(cacheFile, "share_default");
		try {
			if (!sharePic.exists()) {
				sharePic.createNewFile();
				FileOutputStream os = new FileOutputStream(sharePic);
				((BitmapDrawable) getResources().getDrawable(
						R.drawable.pic_share_invite_friend)).getBitmap()
						.compress(Bitmap.CompressFormat.PNG, 100, os);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		weiboHelper.publishImage(shareContent, sharePic.getAbsolutePath(),
				weiboListener);
	}

	void showToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the helper so it can finish an authorization started by authorize.
		weiboHelper.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_btn:
			requestType = STATE_AUTHORIZE;
			weiboHelper.authorize(weiboListener);
			break;
		case R.id.confirm_invite:
			showShareDialog();
			break;
		case R.id.check_all:
			CheckBox mCheckBox = (CheckBox) v;
			setAllChecked(mCheckBox.isChecked());
			break;
		case R.id.confirm:
			// State 3 is set before publishing so that the listener's success callback moves on to
			// sendInvite.
			requestType = STATE_INVITE;
			progressDialog.show();
			shareDialog.dismiss();
			shareImage();
			break;
		case R.id.cancel:
			shareDialog.dismiss();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The share text is the invite message followed by the invite URL.
		shareContent = getString(R.string.invite_friend_content)
				+ getString(R.string.invite_friend_url);
		// The helper is created here because onCreateView checks its token and may start a request
		// right away.
		weiboHelper = new TencentWeiboHelper(getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_friend_list, null);

		gridView = (GridView) view.findViewById(R.id.friend_grid);
		gridView.setOnItemClickListener(this);
		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(searchWatcher);
		checkAllBox = (CheckBox) view.findViewById(R.id.check_all);
		checkAllBox.setOnClickListener(this);
		view.findViewById(R.id.confirm_invite).setOnClickListener(this);
		friendCountView = (TextView) view.findViewById(R.id.friend_number);

		if (progressDialog == null) {
			progressDialog = createProgressDialog("正在发送邀请，请稍等...");
		}

		// With no valid token, the bind hint layout is attached to the root view and the friend
		// list waits for authorization. With a valid token, the list loads at once.
		if (!weiboHelper.isAccessTokenValid()) {
			inflater.inflate(R.layout.invite_button, (ViewGroup) view, true);
			inviteHintView = view.findViewById(R.id.invite_hint_view);
			inviteHintText = (TextView) inviteHintView
					.findViewById(R.id.invite_hint_text);
			inviteButton = (TextView) inviteHintView
					.findViewById(R.id.invite_btn);
			// The "?" placeholder in the hint string is replaced with the provider name.
			inviteHintText.setText(getString(R.string.weibo_invite_hint)
					.replace("?", "腾讯"));
			inviteButton.setText(R.string.bind_now);
			inviteButton.setOnClickListener(this);
		} else {
			requestType = STATE_LOAD_FRIENDS;
			weiboHelper.getFriendList(weiboListener);
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the tapped friend in the shown list and adjusts the count. Unchecking also
		// clears the check-all box. Checking never sets that box, even when every friend ends up
		// checked.
		switch (parent.getId()) {
		case R.id.friend_grid: {
			ViewGroup itemContainer = (ViewGroup) view;
			List<QqUser> items = currentList();
			// the check box is the third child of the item layout
			CheckBox mCheckBox = (CheckBox) itemContainer.getChildAt(2);
			if (mCheckBox.isChecked()) {
				mCheckBox.setChecked(false);
				items.get(position).check = false;
				checkedCount -= 1;
				friendCountView.setText(checkedCount + "");
				checkAllBox.setChecked(false);
			} else {
				mCheckBox.setChecked(true);
				items.get(position).check = true;
				checkedCount += 1;
				friendCountView.setText(checkedCount + "");
			}
		}
		}
	}
}
