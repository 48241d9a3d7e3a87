/*
 * Feeds the ranking list from a copy of the cached foods and shows each row's rank as position
 * plus one. Each row's like icon is read from the fragment's current user. Tapping a like count
 * sends a like or unlike through a LikePresenter stored as the fragment's pending task, and
 * RankLikeCallback applies the answer. Tapping a row opens that food's details for a result under
 * the fragment's detail request code.
 */
package cn.norvevik.juewei.ui.rank;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.api.LikePresenter;
import cn.norvevik.juewei.api.LikeRequest;
import cn.norvevik.juewei.db.entity.StreetFood;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the food ranking: rank number, picture, name, author, like and comment counts.
 */
class RankAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * The fragment supplies the activity, the screen width, the current user, the pending task and
	 * the request code.
	 */
	final RankFragment fragment;

	/**
	 * Never null, since the load callbacks clear and add to it.
	 */
	public List<StreetFood> foods = new ArrayList<StreetFood>();

	RankAdapter(RankFragment fragment, List<StreetFood> cached) {
		this.fragment = fragment;
		// The cached entries are copied into foods, so later clears of foods leave the cached list
		// as it was.
		if (cached != null) {
			foods.addAll(cached);
		}
	}

	@Override
	public int getCount() {
		return foods.size();
	}

	@Override
	public Object getItem(int position) {
		return foods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only a newly inflated row gets its picture size; recycled rows keep the size set
			// here.
			convertView = fragment.getActivity().getLayoutInflater().inflate(R.layout.adapter_rank_item, null);
			// The picture is square, as wide as the screen.
			convertView.findViewById(R.id.rank_image).setLayoutParams(
					new LinearLayout.LayoutParams(fragment.screenWidth, fragment.screenWidth));
		}
		StreetFood food = foods.get(position);
		((TextView) convertView.findViewById(R.id.rank_number)).setText(String.valueOf(position + 1));
		// A null or empty picture list passes a null address along with the default food drawable.
		String image = food.pics == null || food.pics.isEmpty() ? null : food.pics.get(0).imagePath;
		ImageLoader.displayWithImage((ImageView) convertView.findViewById(R.id.rank_image), image, R.drawable.pic_food_default);
		((TextView) convertView.findViewById(R.id.rank_name)).setText(food.name);
		((TextView) convertView.findViewById(R.id.rank_nickname)).setText(food.nickname);
		((TextView) convertView.findViewById(R.id.rank_comment_count)).setText(String.valueOf(food.commentSum));
		TextView likeView = (TextView) convertView.findViewById(R.id.rank_like);
		likeView.setText(String.valueOf(food.likeSum));
		// Liked ids are kept in the user as ",[id]".
		boolean liked = fragment.currentUser != null && fragment.currentUser.productStreeLikes != null
				&& fragment.currentUser.productStreeLikes.contains(",[" + food.id + "]");
		likeView.setCompoundDrawablesWithIntrinsicBounds(liked ? R.drawable.like_down : R.drawable.like_normal, 0, 0, 0);
		// The food is stored in the view's tag so onClick knows which row was tapped; a recycled
		// row overwrites it.
		likeView.setTag(food);
		likeView.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Like or unlike the row's food (operateType 0 / 1).
	 */
	@Override
	public void onClick(View v) {
		if (fragment.currentUser == null) {
			Toast.makeText(fragment.getActivity(), R.string.first_need_login, Toast.LENGTH_SHORT).show();
			return;
		}
		StreetFood food = (StreetFood) v.getTag();
		LikeRequest request = new LikeRequest(fragment.currentUser.id, 1, food.id);
		// The same ",[id]" check as in getView picks the type: liked gives 1, while not liked or
		// no like string gives 0.
		request.operateType = fragment.currentUser.productStreeLikes != null
				&& fragment.currentUser.productStreeLikes.contains(",[" + food.id + "]") ? 1 : 0;
		// Stored on the fragment, so each tap replaces the previous pending task.
		fragment.pendingTask = new LikePresenter(fragment.getActivity());
		fragment.pendingTask.load(request, new RankLikeCallback(fragment, fragment.pendingTask, request, food));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the pull-to-refresh header.
		Intent intent = new Intent(fragment.getActivity(), FamilyDetailsActivity.class);
		// List rows start at 1 because of the header, so position 3 opens foods.get(2).
		intent.putExtra("ProductFood", foods.get(position - 1));
		fragment.startActivityForResult(intent, fragment.detailRequestCode);
	}
}
