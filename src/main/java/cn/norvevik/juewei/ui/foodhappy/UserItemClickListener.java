/*
 * Opens AnotherPageActivity for the tapped row and passes the adapter's getItemId value as the
 * userId extra.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class UserItemClickListener implements AdapterView.OnItemClickListener 
{
	final HappyFansActivity activity;

	UserItemClickListener(HappyFansActivity activity) 
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
	{
		// getItemId returns a long, and it is cast to int before it is put into the extra.
		int userId = (int) adapterView.getAdapter().getItemId(position);
		
		Intent intent = new Intent(activity, AnotherPageActivity.class);
		intent.putExtra("userId", userId);
		activity.startActivity(intent);
	}
}
