/*
 * Applies a finished user list load to HappyFansActivity. It replaces activity.fans with
 * loader.getUsers(), passes the list to the adapter and refreshes it. An empty result shows the
 * empty layout, with the fans text for type 2, the agree text for type 3 and the focus text for
 * any other type. The title count is written only while activity.count is 0, so a count that is
 * already known is kept.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.jwdde.R;

class FansLoadCallback extends EmptyApiCallback 
{
	final HappyFansActivity activity;

	FansLoadCallback(HappyFansActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess()
	{
		activity.fans.clear();
		activity.fans.addAll(activity.loader.getUsers());

		activity.adapter.setData(activity.fans);
		activity.adapter.notifyDataSetChanged();

		if (activity.fans.size() == 0) 
		{
			activity.emptyLayout.setVisibility(View.VISIBLE);
			if (activity.type == 2)
			{
				activity.emptyText.setText(activity.getResources().getString(R.string.happy_fans_nodata));
			}
			else if(activity.type == 3)
			{
				activity.emptyText.setText(activity.getResources().getString(R.string.happy_agree_nodata));
			}
			else 
			{
				activity.emptyText.setText(activity.getResources().getString(R.string.happy_focus_nodata));
			}
		}

		// An empty result leaves count at 0, so the title shows (0) and the next load sets the
		// title again.
		if (activity.count == 0) 
		{
			activity.count = activity.fans.size();
			if (activity.type == 2)
			{
				activity.titleView.setText(activity.getResources().getText(R.string.happy_fans) + "(" + activity.count + ")");
			} 
			else if (activity.type == 3) 
			{
				activity.titleView.setText(activity.getResources().getText(R.string.happy_agree) + "(" + activity.count + ")");
			} 
			else
			{
				activity.titleView.setText(activity.getResources().getText(R.string.happy_focus) + "(" + activity.count + ")");
			}
		}
	}
}
