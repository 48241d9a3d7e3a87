/*
 * Feeds an expandable list in which each group is a post (ProductComment) and each child is one of
 * that post's replies (UserComment). Hot posts come first, then normal ones, in one flat list.
 * When there are posts, group 0 and group size+1 are invisible spacers and group p shows post p-1;
 * when there are none, a single no-data row is shown. Every row and its picture strip is inflated
 * afresh on each call. Tap listeners open profiles, start replies through the activity, or pass
 * picture taps to the activity.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.component.RoundImageView;
import cn.norvevik.juewei.db.entity.PicUrl;
import cn.norvevik.juewei.db.entity.ProductComment;
import cn.norvevik.juewei.db.entity.UserComment;
import cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.ExpressionSpanner;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyDetailAdapter extends BaseExpandableListAdapter {

	Context context;
	LayoutInflater inflater;
	FamilyDetailsActivity activity;
	/**
	 * Display width in pixels, read once in the constructor; every picture size in bindImages is
	 * derived from it.
	 */
	private int screenWidth;
	/**
	 * Flattened posts, hot ones followed by normal ones; group position p maps to index p-1 here.
	 */
	private List<ProductComment> groups = new ArrayList<ProductComment>();
	/**
	 * Name substituted for [name] in the no-data message; null becomes an empty string there.
	 */
	private String nickname = "";

	public FamilyDetailAdapter(Context context, List<ProductComment> hotData,
			List<ProductComment> data, String nickname) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		// The cast throws ClassCastException unless the context is a FamilyDetailsActivity, which
		// also receives replyTo calls and picture clicks.
		this.activity = (FamilyDetailsActivity) context;
		this.nickname = nickname;
		groups = new ArrayList<ProductComment>();
		// Both lists must be non-null, because addAll throws on a null argument.
		setData(hotData, data);
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Starts the other-user page with the id under the extra key userId; both head-image listeners
	 * call this.
	 */
	final void openUserPage(int userId) {
		Intent intent = new Intent(context, AnotherPageActivity.class);
		intent.putExtra("userId", userId);
		context.startActivity(intent);
	}

	/**
	 * Builds the picture strip into holder.imagesLayout and loads each picture. pics must be
	 * non-null. picCount is the index of the last picture: -1 for none, 0 for one, 1 for two, and
	 * 2 to 4 for three to five. Each image is tagged with its path and sends its clicks to the
	 * activity.
	 */
	private void bindImages(ImagesViewHolder holder, List<PicUrl> pics) {
		int picCount = pics.size() - 1;
		LinearLayout layout = null;
		LinearLayout.LayoutParams params = null;
		LinearLayout threeLayout = null;
		// Three to five pictures share one layout: a large first image above a row in which the
		// remaining pictures split the width equally (weight 1, 2 px margin each side). Row height
		// is (screenWidth - 8 - 4*picCount)/picCount, so on a 1080 px screen three pictures give
		// (1080-8-8)/2 = 532 px and five give (1080-8-16)/4 = 264 px.
		if (picCount > 1) {
			threeLayout = (LinearLayout) this.inflater.inflate(
					R.layout.famil_imges_item3, null);
			holder.firstImage = (ImageView) threeLayout.findViewById(R.id.img1);
			holder.firstImage.setScaleType(ScaleType.CENTER_CROP);
			// The large image is the screen width less 20 dp wide and three quarters of the screen
			// width tall, for example 810 px on a 1080 px screen.
			LinearLayout.LayoutParams threeParams = new LinearLayout.LayoutParams(
					screenWidth - Utils.dpToPx(this.context, 20.0F),
					(int) (this.screenWidth * 0.75));
			holder.firstImage.setLayoutParams(threeParams);
			layout = (LinearLayout) threeLayout
					.findViewById(R.id.layout_imgItem);
			params = new LinearLayout.LayoutParams(0,
					(screenWidth - 8 - 4 * picCount) / picCount, 1.0F);
			params.setMargins(2, 0, 2, 0);
			holder.firstImage.setTag(pics.get(0).imagePath);
			holder.firstImage.setOnClickListener(activity);
		}

		// Only the -1 case clears imagesLayout. The other cases add to it, which relies on each
		// row's holder views being freshly inflated.
		switch (picCount) {
		case -1: // 没图片的时候:移除所有图片
			holder.imagesLayout.removeAllViews();
			break;

		case 0:// 只有一张图片
			LinearLayout oneLayout = (LinearLayout) this.inflater.inflate(
					R.layout.famil_imges_item1, null);
			holder.firstImage = (ImageView) oneLayout.findViewById(R.id.img1);
			holder.firstImage.setScaleType(ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams oneParams = new LinearLayout.LayoutParams(
					this.screenWidth - Utils.dpToPx(this.context, 20.0F),
					(int) (this.screenWidth * 0.75));
			holder.firstImage.setLayoutParams(oneParams);
			holder.imagesLayout.addView(oneLayout);
			holder.firstImage.setTag(pics.get(0).imagePath);
			holder.firstImage.setOnClickListener(activity);
			break;

		case 1:// 只有两张图片
			LinearLayout twoLayout = (LinearLayout) this.inflater.inflate(
					R.layout.famil_imges_item2, null);
			holder.firstImage = (ImageView) twoLayout.findViewById(R.id.img1);
			holder.secondImage = (ImageView) twoLayout.findViewById(R.id.img2);
			holder.firstImage.setScaleType(ScaleType.CENTER_CROP);
			holder.secondImage.setScaleType(ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams twoParams = new LinearLayout.LayoutParams(
					this.screenWidth, (int) (this.screenWidth * 0.75));
			holder.firstImage.setLayoutParams(twoParams);
			holder.secondImage.setLayoutParams(twoParams);
			holder.imagesLayout.addView(twoLayout);
			holder.firstImage.setTag(pics.get(0).imagePath);
			holder.firstImage.setOnClickListener(activity);
			holder.secondImage.setTag(pics.get(1).imagePath);
			holder.secondImage.setOnClickListener(activity);
			break;

		// Cases 4, 3 and 2 fall through, so each adds its own extra picture and then those of the
		// smaller counts. layout and params are already set here because picCount > 1.
		case 4:// 有五张图片
			holder.fifthImage = new ImageView(this.context);
			holder.fifthImage.setScaleType(ScaleType.CENTER_CROP);
			layout.addView(holder.fifthImage, params);
			holder.fifthImage.setTag(pics.get(4).imagePath);
			holder.fifthImage.setOnClickListener(activity);
		case 3:
			holder.fourthImage = new ImageView(this.context);
			holder.fourthImage.setScaleType(ScaleType.CENTER_CROP);
			layout.addView(holder.fourthImage, params);
			holder.fourthImage.setTag(pics.get(3).imagePath);
			holder.fourthImage.setOnClickListener(activity);
		case 2:
			holder.secondImage = new ImageView(this.context);
			holder.secondImage.setScaleType(ScaleType.CENTER_CROP);
			layout.addView(holder.secondImage, params);
			holder.thirdImage = new ImageView(this.context);
			holder.thirdImage.setScaleType(ScaleType.CENTER_CROP);
			layout.addView(holder.thirdImage, params);
			// threeLayout, which holds the first image and the row, is attached only here, at the
			// end shared by the three-to-five path.
			holder.imagesLayout.addView(threeLayout);
			holder.thirdImage.setTag(pics.get(2).imagePath);
			holder.thirdImage.setOnClickListener(activity);
			holder.secondImage.setTag(pics.get(1).imagePath);
			holder.secondImage.setOnClickListener(activity);
			break;

		}

		// Second pass with the same fall-through: from the last picture down to the first, each
		// view is made visible and its image is loaded with the food placeholder as the default.
		if ((pics != null) && (pics.size() > 0)) {
			switch (picCount) {
			case 4:// 有五张图片
				holder.fifthImage.setVisibility(View.VISIBLE);
				ImageLoader.displayWithImage(holder.fifthImage, pics.get(4).imagePath,
						R.drawable.pic_food_default);
			case 3:
				holder.fourthImage.setVisibility(View.VISIBLE);
				ImageLoader.displayWithImage(holder.fourthImage, pics.get(3).imagePath,
						R.drawable.pic_food_default);
			case 2:
				holder.thirdImage.setVisibility(View.VISIBLE);
				ImageLoader.displayWithImage(holder.thirdImage, pics.get(2).imagePath,
						R.drawable.pic_food_default);
			case 1: // 两张图片
				holder.secondImage.setVisibility(View.VISIBLE);
				ImageLoader.displayWithImage(holder.secondImage, pics.get(1).imagePath,
						R.drawable.pic_food_default);
			case 0: // 一张图片
				holder.firstImage.setVisibility(View.VISIBLE);
				ImageLoader.displayWithImage(holder.firstImage, pics.get(0).imagePath,
						R.drawable.pic_food_default);
			}
		} else {
			holder.imagesLayout.removeAllViews();
		}
	}

	/**
	 * Returns the live list rather than a copy, so a caller that changes it changes what the
	 * adapter shows.
	 */
	public List<ProductComment> getGroups() {
		return this.groups == null ? new ArrayList<ProductComment>()
				: this.groups;
	}

	/**
	 * Replaces the content in place, hot posts first. It does not notify the list view, so
	 * notifyDataSetChanged has to follow for the change to appear.
	 */
	public void setData(List<ProductComment> hotData, List<ProductComment> data) {
		this.groups.clear();
		this.groups.addAll(hotData);
		this.groups.addAll(data);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.groups.get(groupPosition - 1).pics
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Log.i("norvevik", "子类View getChildView---  " + groupPosition);
		// The leading spacer group and posts without replies have no children, so the passed-in
		// view is returned unchanged.
		if (groupPosition == 0
				|| this.groups.get(groupPosition - 1).userComments == null
				|| this.groups.get(groupPosition - 1).userComments
						.size() == 0) {
			return convertView;
		}

		// Child positions index the post's userComments, and the post sits at groupPosition - 1.
		final UserComment comment = this.groups
				.get(groupPosition - 1).userComments.get(childPosition);

		final CommentViewHolder holder = new CommentViewHolder();

		// Post index that is passed to replyTo together with the reply's author.
		final int position = groupPosition - 1;
		// A new row is inflated on every call and convertView is not reused, so no state from an
		// earlier row carries over.
		convertView = this.inflater.inflate(R.layout.adapter_family_msg, null);
		holder.headImage = ((RoundImageView) convertView
				.findViewById(R.id.roundImageView_head));
		holder.headBackground = ((RoundImageView) convertView
				.findViewById(R.id.roundImageViewBg));
		holder.contentText = ((TextView) convertView
				.findViewById(R.id.tv_content));
		holder.nameText = ((TextView) convertView.findViewById(R.id.tv_name));
		holder.destinationText = ((TextView) convertView
				.findViewById(R.id.tv_destination_name));
		holder.timeText = ((TextView) convertView.findViewById(R.id.tv_time));
		holder.replyIcon = ((ImageView) convertView
				.findViewById(R.id.img_msg));

		holder.imagesLayout = ((LinearLayout) convertView
				.findViewById(R.id.layout_images));

		holder.destinationText.setText(comment.destinationNickName);

		bindImages(holder, comment.pics);

		holder.nameText.setText(comment.sourceNickName);
		SpannableString spannableString = ExpressionSpanner.buildExpressionText(
				this.context, comment.content);
		holder.contentText.setText(spannableString);
		ImageLoader.displayWithImage(holder.headImage, comment.portrait,
				R.drawable.pic_list_head_default);

		holder.headBackground.setBackgroundResource(Utils
				.getLevelBackground(comment.level));

		holder.headImage.setOnClickListener(new CommentHeadClickListener(this,
				comment));
		// created holds seconds; multiplying by 1000L turns it into milliseconds and makes the
		// product a long.
		holder.timeText
				.setText(Utils.formatRelativeTime(comment.created * 1000L));

		// 是自己发布的动态则隐藏评论图标
		holder.replyIcon.setVisibility(View.VISIBLE);
		if (comment.sourceId == UserSession.getUserId(context)) {
			holder.replyIcon.setVisibility(View.GONE);
		} else {
			holder.replyIcon
			.setBackgroundResource(R.drawable.icon_family_reply);
		}

		holder.replyIcon.setOnClickListener(new CommentReplyClickListener(this,
				comment, position));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.i("norvevik", " get--childrenCount" + groupPosition);
		// No children for the leading spacer (0), for the trailing spacer (size+1, caught by the
		// size check) or for a post whose reply list is null. For example, with 3 posts, groups 1
		// to 3 report their reply counts and group 4 reports 0.
		if ((groupPosition == 0) || (this.groups == null)
				|| (this.groups.size() <= 0)
				|| (groupPosition > this.groups.size())
				|| (this.groups.get(groupPosition - 1).userComments == null)) {
			return 0;
		}
		return this.groups.get(groupPosition - 1).userComments
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		// One no-data row when the list is empty; otherwise the posts plus a leading and a
		// trailing spacer. For example, 3 posts give 5 groups: spacer 0, posts 1 to 3, spacer 4.
		return this.groups.size() == 0 ? 1 : this.groups.size() + 2;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view;
		// With no posts, the only group is the no-data message, with [name] in the string resource
		// replaced by the nickname.
		if ((groupPosition == 0) && (this.groups.size() == 0)) {
			view = this.inflater.inflate(R.layout.adapter_family_nodata, null);
			TextView textnodata = (TextView) view.findViewById(R.id.tv_showtext);
			textnodata
			.setText(this.context
					.getResources()
					.getString(R.string.family_detail_no_data)
					.replace("[name]", this.nickname == null ? "" : this.nickname));
		} else if ((groupPosition == 0)
				|| (groupPosition == this.groups.size() + 1)) {
			// An INVISIBLE view still takes up layout space, so each spacer is as tall as one line
			// of text.
			TextView textView = new TextView(this.context);
			textView.setText("3");
			textView.setVisibility(View.INVISIBLE);
			view = textView;
		} else {
			// Post row for group p, showing groups.get(p - 1).
			final ProductComment detail = this.groups
					.get(groupPosition - 1);
			int position = groupPosition - 1;
			DetailViewHolder holder = new DetailViewHolder();
			view = this.inflater.inflate(R.layout.adapter_family_detail_item,
					null);
			holder.headImage = ((RoundImageView) view
					.findViewById(R.id.roundImageView_head));
			holder.headBackground = ((RoundImageView) view
					.findViewById(R.id.roundImageViewBg));
			
			holder.nameText = ((TextView) view.findViewById(R.id.tv_name));
			holder.loveCountText = ((TextView) view
					.findViewById(R.id.tv_loveCount));
			holder.contentText = ((TextView) view
					.findViewById(R.id.tv_content));
			holder.timeText = ((TextView) view.findViewById(R.id.tv_time));
			holder.loveIcon = ((ImageView) view.findViewById(R.id.img_love));
			holder.ownerButton = ((Button) view.findViewById(R.id.btn_louzhu));
			holder.imagesLayout = ((LinearLayout) view
					.findViewById(R.id.layout_images));

			bindImages(holder, detail.pics);
			holder.loveIcon.setVisibility(View.VISIBLE);
			
			// On the user's own post the reply icon is hidden; otherwise it shows the reply
			// drawable. The listener is attached either way.
			if (detail.userId==UserSession.getUserId(context)) {
				holder.loveIcon.setVisibility(View.GONE);
			}else{
				holder.loveIcon
				.setBackgroundResource(R.drawable.icon_family_reply);
			}
			holder.loveIcon.setOnClickListener(new DetailReplyClickListener(this,
					detail, position));

			holder.nameText.setText(detail.nickname + " ");
			// sex 0 shows the male icon to the right of the name; any other value shows the female
			// icon.
			if (detail.sex == 0) {
				holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_male, 0);
			} else {
				holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.icon_female, 0);
			}
			// Content stays hidden unless it is non-null and non-empty, so a post with only
			// pictures takes no text space.
			holder.contentText.setVisibility(View.GONE);
			if((detail.content!=null)&&(detail.content.length()!=0)){
				 holder.contentText.setVisibility(View.VISIBLE);
				SpannableString spannableString = ExpressionSpanner
						.buildExpressionText(this.context, detail.content);
				holder.contentText.setText(spannableString);
			}
			// Same seconds-to-milliseconds conversion as in reply rows.
			holder.timeText.setText(Utils
					.formatRelativeTime(detail.created * 1000L));
			ImageLoader.displayWithImage(holder.headImage, detail.portrait,
					R.drawable.pic_list_head_default);
			// The head ring's background is chosen from the poster's level by
			// Utils.getLevelBackground.
			holder.headBackground.setBackgroundResource(Utils
					.getLevelBackground(detail.level));
			holder.headImage.setOnClickListener(new DetailUserClickListener(
					this, detail));
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, and they shift whenever setData changes the list.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
