/*
 * Runs the user list inside HappyFansActivity. Each row shows an avatar, a level badge and a
 * follow button. The button's icon and visibility depend on login state, on which list is shown
 * and on each user's status. On every getView the adapter reads the activity's shared fields
 * loggedIn, userId, otherId and type. A tap on the button goes to a FocusClickListener, which uses
 * the AttendLoader held here. The constructor casts its Context to HappyFansActivity, so the
 * adapter can only be created from that activity.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.component.RoundImageView;
import cn.norvevik.juewei.db.entity.UserSummary;
import cn.norvevik.juewei.member.AttendLoader;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 超级美食汇 “赞了我的” “关注了我的” “我关注的” 列表Adapter
 * 
 */
public class FansAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list: setData copies into it, so later changes to the caller's list
	 * show only after another setData call.
	 */
	List<UserSummary> items = new ArrayList<UserSummary>();
	Context context;

	private LayoutInflater inflater;
	private Toast toast;
	AttendLoader store;
	HappyFansActivity activity;

	public FansAdapter(Context paramContext, List<UserSummary> paramList) {
		this.context = paramContext;
		this.inflater = LayoutInflater.from(paramContext);
		this.store = new AttendLoader(paramContext);
		this.activity = (HappyFansActivity) paramContext;
		setData(paramList);
	}

	@SuppressLint("ShowToast")
	Toast showToast(String paramString) {
		if (this.toast == null) {
			this.toast = Toast
					.makeText(this.context, paramString, Toast.LENGTH_SHORT);
		} else {
			this.toast.setText(paramString);
		}
		return this.toast;
	}

	public void setData(List<UserSummary> paramList) {
		// A null list leaves the adapter empty instead of failing.
		this.items.clear();
		if (paramList != null) {
			this.items.addAll(paramList);
		}
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The row id is the user's id, which UserItemClickListener reads to open that user's page.
		return this.items.get(paramInt).id;
	}

	@Override
	public View getView(int position, View paramView, ViewGroup paramViewGroup) 
	{
		FoodHappyViewHolder holder;
		if (paramView == null) 
		{
			holder = new FoodHappyViewHolder();
			paramView = this.inflater.inflate(R.layout.adapter_happy_fans, null);
			holder.nameView = ((TextView) paramView.findViewById(R.id.tv_name));
			holder.descView = ((TextView) paramView.findViewById(R.id.tv_level));
			holder.avatarView = ((RoundImageView) paramView.findViewById(R.id.roundImageView_head));
			holder.photoView = ((RoundImageView) paramView.findViewById(R.id.roundImageViewBg));
			holder.focusButton = ((ImageView) paramView.findViewById(R.id.img_focus));

			// attending is set to true only when the holder is created, so a recycled row keeps
			// the value its earlier use left.
			holder.attending = true;

			paramView.setTag(holder);
		} 
		else 
		{
			holder = (FoodHappyViewHolder) paramView.getTag();
		}
		
		// Rows alternate in colour: even positions keep the message background and odd positions
		// are white, so position 3 is white. Both colours are set on each bind because the row may
		// be recycled.
		paramView.setBackgroundColor(this.context.getResources().getColor(R.color.list_msg_bg_color));
		if (position % 2 != 0)
		{
			paramView.setBackgroundColor(this.context.getResources().getColor(R.color.white));
		}
		
		UserSummary user = this.items.get(position);
		
		// The button is shown when logged in and the row is not the session user. The branches
		// below can still change this visibility.
		if (this.activity.loggedIn && UserSession.loadUser(this.context).id != user.id) 
		{
			holder.focusButton.setVisibility(View.VISIBLE);
		} 
		else 
		{
			holder.focusButton.setVisibility(View.INVISIBLE);
		}
		
		// 设置功能按钮（+ - x）的显示
		if (!this.activity.loggedIn)
		{
			// 未登录
			holder.focusButton.setVisibility(View.VISIBLE);
			// A logged-out user always sees the add icon; FocusClickListener sends such a tap to
			// login.
			holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_add);
		}
		else
		{
			// Own list: otherId is 0 and type is not 3. The user's own row hides the button. Type
			// 1 chooses the icon from attending and status. Any other type chooses it from status
			// alone.
			if (this.activity.otherId == 0
					&& this.activity.type != 3)
			{
				// 查看自己的
				if (this.activity.loggedIn && this.activity.userId == user.id)
				{
					// 自己登陆
					holder.focusButton.setVisibility(View.GONE);
				} 
				else if (this.activity.type == 1)
				{
					// 自己我的关注
					if (holder.attending) 
					{
						// With attending true, status 0 gives focus_one and status 1 gives
						// focus_two. Any other status sets no icon here.
						if (user.status == 0) 
						{
							// 显示关注选项
							holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_one);
						} 
						else if (user.status == 1)
						{
							// 显示已经关注选项
							holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_two);
						}
					} 
					else 
					{
						holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_add);
					}
				} 
				else 
				{
					// Status 0 or 2 shows add; status 1, 3 or any other value shows the followed
					// icon.
					if ((user.status == 0)
							|| (user.status == 2))
					{
						// 显示加关注
						holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_add);
					} 
					else
					{
						// 显示已关注
						holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_two);
					}
				} 
			} 
			else if (this.activity.type == 3 || this.activity.otherId != 0) 
			{
				// 查看别人的
				Log.i("happyfans", "查看别人的  " + user.nickname
						+ " attention.status  " + user.status);
				// Another user's list: that user's own row gets no button. For other rows, status
				// 0 or 2 shows add, status 1 shows focus_one and anything else shows focus_two.
				if (user.id == this.activity.otherId) 
				{
					holder.focusButton.setVisibility(View.GONE);
				} 
				else if ((user.status == 0)
						|| (user.status == 2))
				{
					holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_add);
				} 
				else if (user.status == 1)
				{
					holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_one);
				} 
				else 
				{
					holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_two);
				}
			}
		}
		
		holder.photoView.setBackgroundResource(Utils.getLevelBackground(user.level));
		ImageLoader.displayWithImage(holder.avatarView, user.portrait, R.drawable.pic_list_head_default);
		
		// A new listener is made on each bind so it holds the current position and holder, not
		// those from the row's earlier use.
		holder.focusButton.setOnClickListener(new FocusClickListener(this, position, holder));
		holder.nameView.setText(user.nickname);
		// The badge shows levelName, then LV, then the level, so level 3 reads as the level name
		// followed by LV3.
		holder.descView.setText(new StringBuilder(String.valueOf(user.levelName)).append("LV").append(user.level).toString());
		holder.descView.setBackgroundResource(Utils.getLevelBackground(user.level));
		return paramView;
	}
}
