/*
 * Lays out a list of WantProduct entries as rows of three square cells. Entries with productId -1
 * become month markers, and the rest show an image, an eaten badge and a day label. Long-pressing
 * a cell opens the eaten-record dialog when the viewer's userId equals destinationId, an invite
 * dialog for any other non-zero userId, and otherwise a login toast. The dialogs hand off to
 * package helper classes that call back into this adapter: submitting runs EatLoader or
 * SendMessageTask behind a shared waiting dialog with an animated dot row, and may post to Sina
 * and Tencent Weibo. A short click on a cell loads product details before starting
 * FamilyDetailsActivity.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.text.method.KeyListener;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.member.EatLoader;
import cn.norvevik.juewei.member2.SendMessageTask;
import cn.norvevik.juewei.productapi.FoodDetailPresenter;
import cn.norvevik.juewei.productapi.FoodDetailRequest;
import cn.norvevik.juewei.db.entity.WantProduct;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.share.SimpleWeiboListener;
import cn.norvevik.juewei.ui.share.SinaWeiboHelper;
import cn.norvevik.juewei.ui.share.TencentWeiboHelper;
import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import cn.norvevik.juewei.util.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 家人吃货页面的Adapter
 */
public class FoodHappyAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	
	/**
	 * Package-visible so the helper listeners and runnables can use it as a context and to start
	 * activities.
	 */
	Activity activity;
	/**
	 * The viewer's id; showEatDialog treats 0 as not logged in.
	 */
	private int userId;

	/**
	 * Owner of the shown list; when it equals userId, the viewer is looking at their own entries.
	 */
	private int destinationId;
	/**
	 * Held by reference and returned as is by getProducts; cells index into it at row times three.
	 */
	private List<WantProduct> products;
	
	/**
	 * Cached size of products, refreshed only inside getCount; getView bounds its lookups with
	 * this value, so it relies on getCount having run since the list last changed.
	 */
	private int productCount;
	
	// 每行Item的高宽和左边补白
	private int itemSize, horizontalPadding;
	
	// 成员页面Item之间的间隔
	private int itemSpacing;
	
	// ListView可用宽度
	private int contentWidth;
	
	// 每行Item的布局参数
	private LinearLayout.LayoutParams itemLayoutParams;
	
	// 小家人图片的布局参数
	private FrameLayout.LayoutParams imageLayoutParams;

	// 新浪微博分享
	private SinaWeiboHelper sinaHelper;
	
	// 腾讯微博分享
	private TencentWeiboHelper tencentHelper;
	
	/**
	 * Precomputes cell sizes from the screen width and creates the two share helpers and the
	 * detail presenter once, all from the given Activity.
	 */
	public FoodHappyAdapter(int userId, int destinationId, Activity activity, List<WantProduct> products) {
		this.userId = userId;
		this.destinationId = destinationId;
		this.activity = activity;
		this.products = products;
		
		// Both values are 2 dp truncated to whole pixels; horizontalPadding pads each row's left
		// edge and itemSpacing is every cell's margin.
		horizontalPadding = (int)dpToPixels(activity, 2);
		itemSpacing = (int)dpToPixels(activity, 2);
		// Usable width is the screen width minus 16 dp, e.g. 1080 px at density 3 gives 1080 - 48
		// = 1032 px.
		contentWidth = getDisplayMetrics(activity).widthPixels - Math.round(dpToPixels(activity, 16));
		
		// Integer division drops the remainder, so the 1032 px example gives 344 px square cells;
		// the same two params objects are applied to the views of every row.
		itemSize = contentWidth / 3;
		imageLayoutParams = new FrameLayout.LayoutParams(itemSize, itemSize);
		itemLayoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
		itemLayoutParams.setMargins(itemSpacing, itemSpacing, itemSpacing,
				itemSpacing);
		
		// 创建新浪微博和腾讯微博
		sinaHelper = new SinaWeiboHelper(activity);
		tencentHelper = new TencentWeiboHelper(activity);
		// The presenter whose response ProductDetailCallback reads after a short click on a cell.
		eatService = new FoodDetailPresenter(activity);
	}
	
	/**
	 * Converts dp to pixels with the context's display metrics and returns a float that callers
	 * truncate or round.
	 */
	float dpToPixels(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getDisplayMetrics(context));
    }
	
	private DisplayMetrics getDisplayMetrics(Context context) {
    	Resources resources = context.getResources();
    	return resources.getDisplayMetrics();
    }

	/**
	 * 绑定数据
	 */
	private void bindProductView(int position, int orderNo, WantProduct product, ProductViewHolders viewHolder) {
		// orderNo 1, 2 and 3 pick the first, second and third cell of the row (headerView,
		// footerView and emptyView with their holders); any other value binds nothing. The three
		// branches differ only in which views they touch, so a change to one has to be copied to
		// the others.
		switch (orderNo) {
			case 1:
				View contentLayout1 = viewHolder.headerView.findViewById(R.id.content_layout_1);
				// A productId of -1 marks a month divider: the month layout is shown and the
				// content layout hidden, and the reverse otherwise, so a recycled cell is reset
				// either way.
				if (product.productId == -1) {
					viewHolder.headerView.findViewById(R.id.month_layout_1).setVisibility(View.VISIBLE);
					contentLayout1.setVisibility(View.GONE);
					// The top icon cycles through five entries by row, not by cell; for example,
					// every cell in row 7 uses index 2.
					viewHolder.firstHolder.monthName.setCompoundDrawablesWithIntrinsicBounds(0,
							AppConstants.foodIcons[position % 5], 0, 0);
					// Month label formatted from created with the MM月 pattern.
					viewHolder.firstHolder.monthName.setText(Utils.formatTimestamp(product.created, "MM月"));
				} else {
					viewHolder.headerView.findViewById(R.id.month_layout_1).setVisibility(View.GONE);
					contentLayout1.setVisibility(View.VISIBLE);
					// Shows the small default drawable until the product image is loaded.
					ImageLoader.displayWithImage(viewHolder.firstHolder.smallImage, product.imagePath, R.drawable.pic_happy_small_default);
					
					// Eaten state is drawn only on the owner's own list; elsewhere the shade stays
					// transparent and the badge hidden. For the owner, eaten items show the badge
					// over a clear shade and uneaten ones a colored shade without the badge.
					if (userId == destinationId) {
						if (product.isEat == 1) {
							viewHolder.firstHolder.eatenView.setImageResource(R.drawable.pic_happy_eaten);
							viewHolder.firstHolder.eatenView.setVisibility(View.VISIBLE);
							viewHolder.firstHolder.shadeView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							viewHolder.firstHolder.shadeView.setBackgroundColor(0x66000000);
							viewHolder.firstHolder.eatenView.setVisibility(View.INVISIBLE);
						}
					} else {
						viewHolder.firstHolder.shadeView.setBackgroundColor(Color.TRANSPARENT);
						viewHolder.firstHolder.eatenView.setVisibility(View.INVISIBLE);
					}
					
					// The product tag lets onClick and onLongClick recover which entry the shade
					// belongs to; the adapter handles both events itself.
					viewHolder.firstHolder.shadeView.setTag(product);
					viewHolder.firstHolder.shadeView.setOnLongClickListener(this);
					viewHolder.firstHolder.shadeView.setOnClickListener(this);
					viewHolder.firstHolder.dateTimeView.setText(Utils.formatTimestamp(product.created, "dd日"));
					
					// isShow decides whether the day label appears; INVISIBLE rather than GONE
					// keeps the label's space in the layout.
					if (product.isShow) {
						viewHolder.firstHolder.dateTimeView.setVisibility(View.VISIBLE);
					} else {
						viewHolder.firstHolder.dateTimeView.setVisibility(View.INVISIBLE);
					}
				}
				
				break;
				
			// Same binding as case 1, applied to the second cell's views.
			case 2:
				View contentLayout2 = viewHolder.footerView.findViewById(R.id.content_layout_2);
				if (product.productId == -1) {
					viewHolder.footerView.findViewById(R.id.month_layout_2).setVisibility(View.VISIBLE);
					contentLayout2.setVisibility(View.GONE);
					viewHolder.secondHolder.monthName.setCompoundDrawablesWithIntrinsicBounds(0,
							AppConstants.foodIcons[position % 5], 0, 0);
					viewHolder.secondHolder.monthName.setText(Utils.formatTimestamp(product.created, "MM月"));
				} else {
					viewHolder.footerView.findViewById(R.id.month_layout_2).setVisibility(View.GONE);
					contentLayout2.setVisibility(View.VISIBLE);
					ImageLoader.displayWithImage(viewHolder.secondHolder.smallImage, product.imagePath, R.drawable.pic_happy_small_default);
					if (userId == destinationId) {
						if (product.isEat == 1) {
							viewHolder.secondHolder.eatenView.setImageResource(R.drawable.pic_happy_eaten);
							viewHolder.secondHolder.eatenView.setVisibility(View.VISIBLE);
							viewHolder.secondHolder.shadeView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							viewHolder.secondHolder.shadeView.setBackgroundColor(0x66000000);
							viewHolder.secondHolder.eatenView.setVisibility(View.INVISIBLE);
						}
					} else {
						viewHolder.secondHolder.shadeView.setBackgroundColor(Color.TRANSPARENT);
						viewHolder.secondHolder.eatenView.setVisibility(View.INVISIBLE);
					}
					viewHolder.secondHolder.shadeView.setTag(product);
					viewHolder.secondHolder.shadeView.setOnLongClickListener(this);
					viewHolder.secondHolder.shadeView.setOnClickListener(this);
					viewHolder.secondHolder.dateTimeView.setText(Utils.formatTimestamp(product.created, "dd日"));
					
					if (product.isShow) {
						viewHolder.secondHolder.dateTimeView.setVisibility(View.VISIBLE);
					} else {
						viewHolder.secondHolder.dateTimeView.setVisibility(View.INVISIBLE);
					}
				}
				break;
				
			// Same binding again, for the third cell's views.
			case 3:
				View contentLayout3 = viewHolder.emptyView.findViewById(R.id.content_layout_3);
				if (product.productId == -1) {
					viewHolder.emptyView.findViewById(R.id.month_layout_3).setVisibility(View.VISIBLE);
					contentLayout3.setVisibility(View.GONE);
					viewHolder.thirdHolder.monthName.setCompoundDrawablesWithIntrinsicBounds(0,
							AppConstants.foodIcons[position % 5], 0, 0);
					viewHolder.thirdHolder.monthName.setText(Utils.formatTimestamp(product.created, "MM月"));
				} else {
					viewHolder.emptyView.findViewById(R.id.month_layout_3).setVisibility(View.GONE);
					contentLayout3.setVisibility(View.VISIBLE);
					ImageLoader.displayWithImage(viewHolder.thirdHolder.smallImage, product.imagePath, R.drawable.pic_happy_small_default);
					if (userId == destinationId) {
						if (product.isEat == 1) {
							viewHolder.thirdHolder.eatenView.setImageResource(R.drawable.pic_happy_eaten);
							viewHolder.thirdHolder.eatenView.setVisibility(View.VISIBLE);
							viewHolder.thirdHolder.shadeView.setBackgroundColor(Color.TRANSPARENT);
						} else {
							viewHolder.thirdHolder.shadeView.setBackgroundColor(0x66000000);
							viewHolder.thirdHolder.eatenView.setVisibility(View.INVISIBLE);
						}
					} else {
						viewHolder.thirdHolder.shadeView.setBackgroundColor(Color.TRANSPARENT);
						viewHolder.thirdHolder.eatenView.setVisibility(View.INVISIBLE);
					}
					viewHolder.thirdHolder.shadeView.setTag(product);
					viewHolder.thirdHolder.shadeView.setOnLongClickListener(this);
					viewHolder.thirdHolder.shadeView.setOnClickListener(this);
					viewHolder.thirdHolder.dateTimeView.setText(Utils.formatTimestamp(product.created, "dd日"));
					
					if (product.isShow) {
						viewHolder.thirdHolder.dateTimeView.setVisibility(View.VISIBLE);
					} else {
						viewHolder.thirdHolder.dateTimeView.setVisibility(View.INVISIBLE);
					}
				}
				break;
		}
	}
	
	// 标记这次要显示的编辑框是自己的还是别人的
	private boolean isEatMode;
	
	/**
	 * Opens the dialog that fits the viewer: the reusable eaten-record dialog for the owner, a
	 * fresh invite dialog for another logged-in user, or a login toast when userId is 0.
	 */
	private void showEatDialog(WantProduct product) {
		// Owner mode also needs a non-zero userId, so with both ids 0 the call falls through to
		// the login toast.
		isEatMode = (userId != 0) && (userId == destinationId);
		
		if (isEatMode) {
			// The eaten dialog and its sync check boxes are built once and then reused;
			// publishToWeibo reads sinaCheck and tencentCheck, so it depends on this block having
			// run.
			if (eatenDialog == null) {
				eatenDialog = new Dialog(activity, R.style.my_define_dialog);
				// The keyboard stays hidden when the dialog opens, and the window resizes when the
				// keyboard does show.
				eatenDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				
				eatenDialog.setCanceledOnTouchOutside(true);
				eatenDialog.setContentView(R.layout.dialog_eaten);
				
				// The attributes are edited in place to make a full-width dialog pinned to the
				// bottom of the screen.
				WindowManager.LayoutParams params = eatenDialog.getWindow().getAttributes();
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
				params.gravity = Gravity.BOTTOM;
				params.windowAnimations = R.style.verticalWindowAnimation;
				
				// 分享到选择(新浪微博，微信和腾讯微博)
				syncLayout = eatenDialog.findViewById(R.id.sync_layout);
				sinaCheck = (CheckBox)syncLayout.findViewById(R.id.sync_sina);
				wechatCheck = (CheckBox)syncLayout.findViewById(R.id.sync_wechat);
				tencentCheck = (CheckBox)syncLayout.findViewById(R.id.sync_tencent);
				
				// Clicks on the check boxes go to onClick, which starts authorization for a
				// service that has no valid token.
				sinaCheck.setOnClickListener(this);
				wechatCheck.setOnClickListener(this);
				tencentCheck.setOnClickListener(this);
			}
			
			// 新浪微博和腾讯微博的绑定状况
			if (sinaHelper.isAccessTokenValid()) {
				// Each time the dialog opens, both sync boxes are reset to whether a valid token
				// exists, discarding earlier manual toggles.
				sinaCheck.setChecked(true);
			} else {
				sinaCheck.setChecked(false);
			}
			
			if (tencentHelper.isAccessTokenValid()) {
				tencentCheck.setChecked(true);
			} else {
				tencentCheck.setChecked(false);
			}
			
			final EditText descEdit = (EditText)eatenDialog.findViewById(R.id.eaten_desc);
			// The field's original key listener is saved once so it can be restored after being
			// set to null, which makes the field read-only.
			if (descKeyListener == null) {
				descKeyListener = descEdit.getKeyListener();
			}
			final TextView confirmButton = (TextView)eatenDialog.findViewById(R.id.confirm);
			// The field's parent carries the rounded background that marks the editable state.
			final View parentView = (View)descEdit.getParent();
			// isEat 1 shows the saved description read-only, with the 编辑 label and no sync
			// options. ShareEditClickListener picks its mode by comparing the button text with 编辑,
			// so the two must stay in step.
			if (product.isEat == 1) {
				parentView.setBackgroundResource(0);
				descEdit.setText(product.desc);
				descEdit.setKeyListener(null);
				confirmButton.setText("编辑");
				
				syncLayout.setVisibility(View.GONE);
			} else {
				// Not yet eaten: an empty, editable field, the submit label and the sync options.
				parentView.setBackgroundResource(R.drawable.pic_corner_rectangle_bg);
				descEdit.setText("");
				descEdit.setKeyListener(descKeyListener);
				
				confirmButton.setText(R.string.submit);
				syncLayout.setVisibility(View.VISIBLE);
			}
			
			// 关闭吃货记录对话框
			eatenDialog.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
			// New listeners replace the earlier ones on each open, so the confirm handler always
			// holds the product that was just long-pressed.
			confirmButton.setOnClickListener(new ShareEditClickListener(this, confirmButton, parentView, descEdit, product));
			
			// Shows the larger food default drawable until the image is loaded.
			ImageLoader.displayWithImage((ImageView)eatenDialog.findViewById(R.id.eaten_image),
					product.imagePath, R.drawable.pic_food_default);
			
			eatenDialog.show();
		} else if (userId != 0) { // 請Ta吃
			// A new invite dialog is built on every call; it sits at the top with the keyboard
			// shown.
			Dialog inviteDialog = new Dialog(activity, R.style.Full_Transparent);
			inviteDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
			WindowManager.LayoutParams params = inviteDialog.getWindow().getAttributes();
			params.gravity = Gravity.TOP;
			params.windowAnimations = R.style.ZoomWindowAnimation;
			
			inviteDialog.setCanceledOnTouchOutside(true);
			inviteDialog.setContentView(R.layout.dialog_invite_eat);

			// Cancel dismisses only this dialog; confirm hands the dialog and the product to
			// SubmitTextClickListener.
			inviteDialog.findViewById(R.id.cancel).setOnClickListener(
					new DismissDialogListener(this, inviteDialog));
			
			inviteDialog.findViewById(R.id.confirm_invite)
					.setOnClickListener(new SubmitTextClickListener(this, inviteDialog, product));
			
			ImageLoader.displayWithImage((ImageView) inviteDialog
					.findViewById(R.id.invite_eat_image), product.imagePath,
					R.drawable.pic_food_default);
			
			inviteDialog.show();
		} else {
			// 提示未登录, 出现Toast
			Toast.makeText(activity, R.string.first_need_login, Toast.LENGTH_LONG).show();
		}
	}

	// 请Ta吃的提交
	void sendInvite(WantProduct product, String content) {
		// The waiting dialog has to be showing before the send, because every InviteSendCallback
		// outcome dismisses it, either at once or after a delay.
		showWaitingDialog();
		final SendMessageTask request = new SendMessageTask(activity);
		// Type 2, with sender, receiver, text and the product's id and type, makes up the invite
		// message.
		request.request.type = 2;
		request.request.userId = userId;
		request.request.destinationId = destinationId;
		request.request.content = content;
		request.request.productId = product.productId;
		request.request.productType = product.type;
		// InviteSendCallback reads the response of this same task when the call completes.
		request.sendMessage(new InviteSendCallback(this, request));
    }

	/**
	 * Requires waitingDialog to exist, which holds once showWaitingDialog has run; it is dismissed
	 * before the long toast appears.
	 */
	void showErrorToast(String msg) {
		waitingDialog.dismiss();
		Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
	}

	// 吃完后提交
	final void submitEatenNote(String desc, WantProduct product, String shareUrl) {
		// Uses the same waiting dialog as invites; ShareResultCallback receives the loader,
		// product, text and share URL to act on the result.
		showWaitingDialog();
		
		EatLoader eatLoader = new EatLoader(activity);
		// The record is keyed by the product's id field, not by productId.
		eatLoader.request.id = product.id;
		eatLoader.request.userId = userId;
		eatLoader.request.desc = desc;
		
		eatLoader.load(new ShareResultCallback(this, eatLoader, product, desc, shareUrl));
	}

	// 发布到微博
	void publishToWeibo(String content, String imageUrl) {
		// Looks the image up in Universal Image Loader's disc cache; when it isn't cached, the
		// path stays empty.
		File file = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiscCache().get(imageUrl);
		String imagePath = "";
		if (file != null) {
			imagePath = file.getAbsolutePath();
		}
		// Posts only to the services whose box is checked, each with its own SimpleWeiboListener.
		if (sinaCheck.isChecked()) {
			sinaHelper.publishImage(content, imagePath, new SimpleWeiboListener());
		}
		
		if (tencentCheck.isChecked()) {
			tencentHelper.publishImage(content, imagePath, new SimpleWeiboListener());
		}
	}
	
	/**
	 * Creates the waiting dialog on first use, and touches outside it don't close it.
	 */
	private void showWaitingDialog() {
		if (waitingDialog == null) {
			waitingDialog = new Dialog(activity, R.style.my_define_dialog);
			waitingDialog.setContentView(R.layout.dialog_invite_waiting);
			waitingDialog.setCanceledOnTouchOutside(false);
			
			pointContainer = (ViewGroup)waitingDialog.findViewById(R.id.point_container);
			
			// The handler is created here on first use; scheduleInviteSuccess relies on it already
			// existing.
			if (handler == null) {
				handler = new Handler();
			}
			// The dot animation is posted only once, when the dialog is first built, and then
			// reposts itself every 300 ms, even while the dialog is hidden.
			handler.post(pointAnimator);
		}
		waitingDialog.show();
	}

	/**
	 * Keeps the waiting dialog up 2.5 s longer, after which InviteSuccessRunnable dismisses it and
	 * shows the success toast.
	 */
	final void scheduleInviteSuccess() {
		handler.postDelayed(new InviteSuccessRunnable(this), 2500L);
	}

	/**
	 * Centered custom-view toast for a declined invite; the caller dismisses the waiting dialog
	 * first.
	 */
	final void showInviteFailure() {
		Toast toast = new Toast(activity);
		toast.setView(activity.getLayoutInflater().inflate(R.layout.dialog_invite_failure, null));
		toast.setDuration(2500);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Centered custom-view toast for a sent invite.
	 */
	final void showInviteSuccess() {
		Toast toast = new Toast(activity);
		toast.setView(activity.getLayoutInflater().inflate(R.layout.dialog_invite_success, null));
		toast.setDuration(1500);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * The three sync check boxes exist only after the first owner-mode call to showEatDialog.
	 */
	CheckBox wechatCheck;
	
	CheckBox tencentCheck;
	
	CheckBox sinaCheck;
	
	// 吃了这个食物为什么的对话框
	Dialog eatenDialog;
	
	// 分享同步布局
	View syncLayout;
	
	/**
	 * The description field's original key listener, restored whenever editing is turned on.
	 */
	KeyListener descKeyListener;
	
	// 等待发送对话框
	Dialog waitingDialog;
	
	// 正在等待的动画那个容器
	ViewGroup pointContainer;
	
	// 等待动画的Handler
	Handler handler;
	
	// 等待动画：每300毫秒添加一个点，满6个后清空
	Runnable pointAnimator = new InvitePointAnimator(this);
	
	public List<WantProduct> getProducts() {
		return products;
	}
	
	@Override
	public int getCount() {
		// The row count is the product count divided by three and rounded up, e.g. 7 products give
		// 7 / 3 + 1 = 3 rows. A null or empty list gives 0 rows and leaves productCount unchanged.
		int result = 0;
		if (products != null && !products.isEmpty()) {
			productCount = products.size();

			if (productCount % 3 == 0) {
				result = productCount / 3;
			} else {
				result = productCount / 3 + 1;
			}
		}
		
		return result;
	}
	
	@Override
	public Object getItem(int index) {
		// Each row holds up to three products, so no single item or id is reported.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row n covers products 3n, 3n+1 and 3n+2; in the 7-product example, row 2 gets only index
		// 6 and its other two cells are hidden below.
		int productIndex1 = position * 3;
		WantProduct product1 = null;
		if (productIndex1 < productCount) {
			product1 = products.get(productIndex1);
		}
		
		int productIndex2 = position * 3 + 1;
		WantProduct product2 = null;
		if (productIndex2 < productCount) {
			product2 = products.get(productIndex2);
		}
		
		int productIndex3 = position * 3 + 2;
		WantProduct product3 = null;
		if (productIndex3 < productCount) {
			product3 = products.get(productIndex3);
		}

		ProductViewHolders holders = null;
				
		// A fresh row inflates the layout, caches its three cells and their children in
		// ProductViewHolders, and stores the holders in the tag so recycled rows can reuse them.
		if (convertView == null) {			
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_listview_want_item, null);
			// Pads the left side only.
			convertView.setPadding(horizontalPadding, 0, 0, 0);
			
			holders = new ProductViewHolders();
			holders.headerView = convertView.findViewById(R.id.want_1);
			holders.firstHolder.monthName = (TextView)holders.headerView.findViewById(R.id.month_name);
			holders.firstHolder.smallImage = (ImageView)holders.headerView.findViewById(R.id.small_image);
			holders.firstHolder.eatenView = (ImageView)holders.headerView.findViewById(R.id.eaten);
			holders.firstHolder.shadeView = holders.headerView.findViewById(R.id.shade);
			holders.firstHolder.dateTimeView = (TextView)holders.headerView.findViewById(R.id.date_time);
			
			// Cell and image sizes come from the shared params computed in the constructor.
			holders.headerView.setLayoutParams(itemLayoutParams);
			holders.firstHolder.smallImage.setLayoutParams(imageLayoutParams);
			holders.firstHolder.shadeView.setLayoutParams(imageLayoutParams);

			holders.footerView = convertView.findViewById(R.id.want_2);
			holders.secondHolder.monthName = (TextView)holders.footerView.findViewById(R.id.month_name);
			holders.secondHolder.smallImage = (ImageView)holders.footerView.findViewById(R.id.small_image);
			holders.secondHolder.eatenView = (ImageView)holders.footerView.findViewById(R.id.eaten);
			holders.secondHolder.shadeView = holders.footerView.findViewById(R.id.shade);
			holders.secondHolder.dateTimeView = (TextView)holders.footerView.findViewById(R.id.date_time);
			
			holders.footerView.setLayoutParams(itemLayoutParams);
			holders.secondHolder.smallImage.setLayoutParams(imageLayoutParams);
			holders.secondHolder.shadeView.setLayoutParams(imageLayoutParams);
			
			holders.emptyView = convertView.findViewById(R.id.want_3);
			holders.thirdHolder.monthName = (TextView)holders.emptyView.findViewById(R.id.month_name);
			holders.thirdHolder.smallImage = (ImageView)holders.emptyView.findViewById(R.id.small_image);
			holders.thirdHolder.eatenView = (ImageView)holders.emptyView.findViewById(R.id.eaten);
			holders.thirdHolder.shadeView = holders.emptyView.findViewById(R.id.shade);
			holders.thirdHolder.dateTimeView = (TextView)holders.emptyView.findViewById(R.id.date_time);
			
			holders.emptyView.setLayoutParams(itemLayoutParams);
			holders.thirdHolder.smallImage.setLayoutParams(imageLayoutParams);
			holders.thirdHolder.shadeView.setLayoutParams(imageLayoutParams);
	
			convertView.setTag(holders);
		} else {
			holders = (ProductViewHolders)convertView.getTag();
		}
		
		// Each cell is either shown and bound, or hidden when its index is past the end, so a
		// recycled row never keeps a stale cell visible.
		if (product1 == null) {
			holders.headerView.setVisibility(View.GONE);
		} else {
			holders.headerView.setVisibility(View.VISIBLE);
			bindProductView(position, 1, product1, holders);
		}

		if (product2 == null) {
			holders.footerView.setVisibility(View.GONE);
		} else {
			holders.footerView.setVisibility(View.VISIBLE);
			bindProductView(position, 2, product2, holders);
		}
		
		if (product3 == null) {
			holders.emptyView.setVisibility(View.GONE);
		} else {
			holders.emptyView.setVisibility(View.VISIBLE);
			bindProductView(position, 3, product3, holders);
		}
		
		return convertView;
	}

	FoodDetailPresenter eatService;
	/**
	 * Set on each short click and started by ProductDetailCallback, so a later click replaces an
	 * intent whose detail load is still pending.
	 */
	Intent detailIntent;

	@Override
	public void onClick(View v) {
		// Cell shades and the sync check boxes share this handler and are told apart by view id.
		switch (v.getId()) {
		case R.id.shade:
			// bindProductView sets the shade tags, so this cast holds for shade clicks.
			WantProduct product = (WantProduct) v.getTag();
			detailIntent = new Intent(activity,
					FamilyDetailsActivity.class);
			detailIntent.putExtra("productId", product.productId);
			detailIntent.putExtra("type", product.type);
			// The activity starts only after the detail load succeeds and ProductDetailCallback
			// sees a ret other than 2.
			eatService.loadDetail(new FoodDetailRequest(product.productId,
					product.type, 0), new ProductDetailCallback(this));
			break;
		case R.id.sync_sina:
			// Authorization starts only when no valid token exists; for a bound service, the click
			// just toggles the box.
			if (!sinaHelper.isAccessTokenValid()) {
				// 如果新浪微博没有同步过， 如果没有同步则需要点击时同步
				if (activity instanceof MainActivity) {
					((MainActivity)activity).sinaWeiboHelper = sinaHelper;
				}
				// The helper is handed to MainActivity before authorizing; SinaSyncListener
				// unchecks the box on failure.
				sinaHelper.authorize(new SinaSyncListener(this));
			}

			break;
		case R.id.sync_tencent:
			if (!tencentHelper.isAccessTokenValid()) {
				if (activity instanceof MainActivity) {
					((MainActivity)activity).tencentWeiboHelper = tencentHelper;
				}
				// Same flow for Tencent, with TencentSyncListener unchecking the box on failure.
				tencentHelper.authorize(new TencentSyncListener(this));
			}

			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Only views tagged with a product open a dialog; returning true consumes the long press,
		// so no click follows it.
		Object object = v.getTag();
		if (object instanceof WantProduct) {
			showEatDialog((WantProduct) object);
		}
		
		return true;
	}
}
