/*
 * Handles taps on a row's follow button. Logged-out users are sent to LoginActivity. For a
 * logged-in user it calls AttendLoader.attend with a FocusToggleListener for that row. The action
 * code is 2 or 1. On the own type-1 list it is 2 when holder.attending is true. On other lists it
 * is 2 when the user's status is 1 or 3, so status 0 or 2 sends 1. When otherId is not 0, it is
 * passed in place of userId.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.content.Intent;
import android.view.View;

import cn.norvevik.juewei.db.entity.UserSummary;
import cn.norvevik.juewei.ui.home.LoginActivity;

class FocusClickListener implements View.OnClickListener
{
	final FansAdapter adapter;
	private FoodHappyViewHolder holder;
	private int position;

	public FocusClickListener(FansAdapter adapter, int position,FoodHappyViewHolder holder) 
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) 
	{
		if (!adapter.activity.loggedIn) 
		{
			Intent intent = new Intent(adapter.context, LoginActivity.class);
			adapter.context.startActivity(intent);
		} 
		else 
		{
			UserSummary user = adapter.items.get(position);
			if (adapter.activity.otherId == 0 && 1 == adapter.activity.type)
			{
				adapter.store.attend(adapter.activity.userId, user.id,holder.attending ? 2:1, new FocusToggleListener(adapter, holder,position));
			}
			else if (adapter.activity.otherId == 0)
			{
				adapter.store.attend(adapter.activity.userId, user.id,user.status == 1 || user.status == 3 ? 2:1, new FocusToggleListener(adapter, holder,position));
			} 
			else 
			{
				adapter.store.attend(adapter.activity.otherId, user.id,user.status == 1 || user.status == 3 ? 2 : 1, new FocusToggleListener(adapter, holder,position));
			}
		}
	}
};
