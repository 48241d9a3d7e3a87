/*
 * Lets the user pick Sina Weibo friends and invite them, driving a chain of asynchronous helper
 * calls through the shared state field. Without a valid token, a bind prompt is added to the
 * layout and the bind button starts authorization. With a valid token, the friend list is fetched
 * straight away. After the user confirms, an invite image is published, and InviteWeiboListener
 * then calls sendMentionComments to post @-mention comments. The listener reads state to learn
 * which call finished, so state must be set before each helper call. checkedCount tracks checked
 * users in whichever list getCurrentList returns, and is recounted when the search text changes.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.db.entity.SinaUser;
import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.juewei.ui.share.SinaWeiboHelper;
import cn.norvevik.jwdde.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * 邀请新浪微博好友加入的类
 */
public class InviteFriendFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Builds the list screen and chooses between the bind prompt and loading friends. Every later
	 * step relies on the fields assigned here, such as selectedCountView and checkAllBox.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// 基本界面控件
		View view = inflater.inflate(R.layout.fragment_friend_list, null);
		this.friendGrid = (GridView) view.findViewById(R.id.friend_grid);
		// 注册点击事件
		this.friendGrid.setOnItemClickListener(this);
		this.searchEdit = (EditText) view.findViewById(R.id.search_edit);
		// 注册搜索事件
		this.searchEdit.addTextChangedListener(this.searchWatcher);
		this.checkAllBox = (CheckBox) view.findViewById(R.id.check_all);
		this.checkAllBox.setOnClickListener(this);
		// 注册邀请事件
		view.findViewById(R.id.confirm_invite).setOnClickListener(this);
		// 显示数量
		this.selectedCountView = (TextView) view.findViewById(R.id.friend_number);
		// 构造进度框
		if (this.progressDialog == null) {
			// The dialog is created only once per fragment instance, so a view rebuilt later
			// reuses the same progress dialog.
			this.progressDialog = this.createProgressDialog("正在发送邀请，请稍等...");
		}

		if (!this.weiboHelper.isAccessTokenValid()) {
			// With attachToRoot true the hint layout is added into the root view, which must be a
			// ViewGroup. The hint's views are then looked up by id under the root.
			inflater.inflate(R.layout.invite_button, (ViewGroup) view, true); // 加载邀请关注微博用户headerView
			this.inviteHintView = view.findViewById(R.id.invite_hint_view);
			this.inviteHintText = (TextView) inviteHintView.findViewById(R.id.invite_hint_text);
			this.inviteButton = (TextView) inviteHintView.findViewById(R.id.invite_btn);
			// Every "?" in the hint string is replaced with the platform name.
			this.inviteHintText.setText(this.getString(R.string.weibo_invite_hint).replace("?", "新浪"));
			this.inviteButton.setText(R.string.bind_now);
			this.inviteButton.setOnClickListener(this); // 注册邀请按钮监听事件
		} else {
			// 加载新浪微博好友列表
			this.state = this.loadStep;
			this.weiboHelper.getFriendList(this.weiboListener);
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed to the helper, which is how a started authorization gets
		// its outcome.
		this.weiboHelper.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * Handles clicks from the fragment's own views and from the cancel and confirm buttons of the
	 * invite dialog.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.cancel:
				this.inviteDialog.dismiss();
				break;
			case R.id.confirm:
				// confirmStep makes the listener's success handler go on to the mention comments.
				// The progress dialog shown here is dismissed only by the listener, after the
				// comment step succeeds or fails.
				this.state = this.confirmStep;
				this.progressDialog.show();
				this.inviteDialog.dismiss();
				this.publishInvite();
				break;
			case R.id.confirm_invite:
				this.showInviteDialog();
				break;
			case R.id.check_all:
				this.setAllChecked(((CheckBox) view).isChecked());
				break;
			case R.id.invite_btn:
				// If this succeeds, the listener removes the hint view and moves on to loading the
				// friend list.
				this.state = authorizeStep;
				this.weiboHelper.authorize(this.weiboListener);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// onCreate runs before onCreateView, so weiboHelper is ready by the time the view is
		// built.
		this.inviteText = this.getString(R.string.invite_friend_content)
				+ this.getString(R.string.invite_friend_url); // 分享内容+邀请注册的链接
		this.weiboHelper = new SinaWeiboHelper(this.getActivity());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// position indexes the list that getCurrentList returns, which is the list shown in the
		// grid. The row's checkbox must be the third child (index 2) of the row layout. Unchecking
		// a row also clears the check-all box, but checking every row one by one does not set it.
		switch (parent.getId()) {
			case R.id.friend_grid:
				List<SinaUser> userList = this.getCurrentList();
				ViewGroup parentView = (ViewGroup) view;
				CheckBox box = (CheckBox) parentView.getChildAt(2);
				if (box.isChecked()) {
					box.setChecked(false);
					userList.get(position).check = false;
					this.selectedCountView.setText(String.valueOf(--this.checkedCount));
					this.checkAllBox.setChecked(false);
				} else {
					box.setChecked(true);
					userList.get(position).check = true;
					this.selectedCountView.setText(String.valueOf(++this.checkedCount));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获取当前的用户列表
	 * */
	private List<SinaUser> getCurrentList() {
		// Empty search text selects the full friend list, and any other text selects the filtered
		// list.
		return this.searchEdit.getText().length() == 0 ? this.friends : this.searchResults;
	}

	/**
	 * 过滤好友列表接口
	 * <br>
	 * 当进行搜索时,提交对搜索文本框中的文字改变进行判断,并更新界面
	 * <br>
	 * @param  title - 用户每次输入搜索的文字
	 */
	void filterFriends(CharSequence title) {
		// searchResults is rebuilt in place, and checkedCount counts checked users among the
		// matches only. Example: friends "ab" (checked), "abc" (unchecked) and "x" (checked) with
		// title "a" give two results and a count of 1. The match is a case-sensitive substring
		// test.
		if (this.searchResults == null) {
			this.searchResults = new LinkedList<>();
		}
		this.searchResults.clear();
		this.checkedCount = 0;
		for (SinaUser sinaUser : this.friends) {
			if (sinaUser.name.contains(title)) {
				this.searchResults.add(sinaUser);
				if (sinaUser.check) {
					this.checkedCount++;
				}
			}
		}
		this.selectedCountView.setText(this.checkedCount + "");
		this.friendAdapter.updateItems(this.searchResults);
		TextView noDataView = (TextView) this.getView().findViewById(R.id.no_search_data);
		if (this.searchResults.isEmpty()) {
			noDataView.setText("未找到与“" + title + "”相关的好友");
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * 将当前以选择好友是否全部选择邀请好友
	 * */
	private void setAllChecked(boolean check) {
		// Only the shown list is changed, so friends hidden by the filter keep their own flags.
		// The count becomes the list size or 0, and notifyDataSetChanged redraws the checkboxes.
		List<SinaUser> userList = this.getCurrentList();
		if (userList == null || userList.size() == 0) {
			return;
		}
		for (SinaUser user : userList) {
			user.check = check;
		}
		if (check) {
			this.checkedCount = userList.size();
			this.selectedCountView.setText(this.checkedCount + "");
		} else {
			this.checkedCount = 0;
			this.selectedCountView.setText(this.checkedCount + "");
		}
		this.friendAdapter.notifyDataSetChanged();
	}

	/**
	 * 创建一个进度条
	 * */
	private ProgressDialog createProgressDialog(String hint) {
		// A tap outside the dialog does not close it.
		ProgressDialog dialog = new ProgressDialog(this.getActivity());
		dialog.setMessage(hint);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 处理发送评论事件
	 * */
	final void sendMentionComments() {
		// Builds "@name;" for each checked user in the shown list. A comment is posted once the
		// text reaches 140 characters, or at the last index. The length check runs after
		// appending, so a batch can be longer than 140 by up to its last mention. Example: five
		// checked users, with the text reaching 140 at index 3, give one comment for users 0–3 and
		// one for user 4.
		List<SinaUser> userList = this.getCurrentList();
		if (userList == null || userList.size() == 0) {
			return;
		}
		int size = userList.size();
		String content = "";
		for (int i = 0; i < size; i++) {
			SinaUser user = userList.get(i);
			if (user.check) {
				content += ("@" + user.name + ";");
			}
			if (content.length() >= 140 || i + 1 == size) {
				// 一条微博最多140个字，大于或等于140或循环到最后一个时打包提交
				this.weiboHelper.createComment(content, this.weiboListener);
				content = "";
			}
		}
	}

	/**
	 * 显示一个对话框提醒框
	 * */
	private void showInviteDialog() {
		// Nothing is shown when the list is empty or no user is checked. The dialog is built once,
		// with a full-width window, and its buttons send clicks back to onClick.
		List<SinaUser> userList = this.getCurrentList();
		if (userList == null || userList.size() == 0 || this.checkedCount < 1) {
			return;
		}
		if (this.inviteDialog == null) {
			this.inviteDialog = new Dialog(this.getActivity(), R.style.my_define_dialog);
			this.inviteDialog.setCanceledOnTouchOutside(true);
			android.view.WindowManager.LayoutParams attributes = this.inviteDialog
					.getWindow().getAttributes();
			attributes.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			attributes.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			this.inviteDialog.setContentView(R.layout.dialog_invite_friend);
			this.inviteDialog.findViewById(R.id.cancel).setOnClickListener(this);
			this.inviteDialog.findViewById(R.id.confirm).setOnClickListener(this);
		}
		this.inviteDialog.show();
	}

	/**
	 * 创建一个默认的分享图片,并分享
	 * */
	private void publishInvite() {
		// The bundled drawable is written as a PNG to "share_default" in the cache directory only
		// when the file is missing; otherwise the existing file is reused. If writing throws, the
		// stack trace is printed and publishing still goes ahead with the same path.
		File dir = com.nostra13.universalimageloader.utils.StorageUtils
				.getCacheDirectory(this.getActivity());
		File shareFile = new File(dir, "share_default");
		try {
			if (!shareFile.exists()) {
				shareFile.createNewFile();
				FileOutputStream out = new FileOutputStream(shareFile);
				BitmapDrawable drawable = (BitmapDrawable) this.getResources()
						.getDrawable(R.drawable.pic_share_invite_friend);
				Bitmap bmp = drawable.getBitmap();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.weiboHelper.publishImage(this.inviteText,
				shareFile.getAbsolutePath(), this.weiboListener); // 描述+分享图片
	}

	void showToast(String hint) {
		Toast.makeText(this.getActivity(), hint, Toast.LENGTH_LONG).show();
	}

	// 新浪微博的相关信息
	final int authorizeStep = 1;
	final int loadStep = 2;
	final int confirmStep = 3;
	final int sendStep = 4;
	int state;
	SinaWeiboHelper weiboHelper;
	// 邀请关注的提示信息控件 由于最开始未绑定微博无法加载好友列表，因此多了个提示绑定微博信息
	View inviteHintView;
	private TextView inviteHintText; // 未绑定微博时显示的邀请关注微博提示语
	private TextView inviteButton;// 邀请按钮
	// 微博好友信息
	GridView friendGrid;
	InviteFriendAdapter friendAdapter;
	EditText searchEdit;
	private List<SinaUser> searchResults;
	/**
	 * Set by the listener from the list response. It can be null or empty when no users come back.
	 */
	List<SinaUser> friends;
	private CheckBox checkAllBox;
	TextView selectedCountView;
	private String inviteText; // 分享出去的内容
	private Dialog inviteDialog;
	ProgressDialog progressDialog;
	int checkedCount = 0;
	// 监听事件
	TextWatcher searchWatcher = new SearchTextWatcher(this);
	WeiboListener weiboListener = new InviteWeiboListener(this);
}
