/*
 * Binds a list of Record entries to three row layouts chosen by record type: product, like and
 * comment rows, each with its own view holder for recycling. The constructor sizes a square image
 * slot from the screen width and decodes a shared placeholder bitmap at that size. Tapping a row
 * reads the record back from the view tag, prepares a FamilyDetailsActivity intent in the intent
 * field and asks a presenter to check the target first. TopicCheckCallback or CommentCheckCallback
 * then opens that intent or shows a toast.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.component.MyLinear;
import cn.norvevik.juewei.api.CommentListPresenter;
import cn.norvevik.juewei.api.CommentListRequest;
import cn.norvevik.juewei.api.LocationRepository;
import cn.norvevik.juewei.productapi.FoodDetailPresenter;
import cn.norvevik.juewei.productapi.FoodDetailRequest;
import cn.norvevik.juewei.db.entity.HappyComment;
import cn.norvevik.juewei.db.entity.HappyProduct;
import cn.norvevik.juewei.db.entity.ItemStatus;
import cn.norvevik.juewei.db.entity.PicUrl;
import cn.norvevik.juewei.db.entity.Record;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.util.ExpressionSpanner;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.jwdde.R;

import java.util.List;
import java.util.regex.Pattern;

public class HappyRecordAdapter extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * Stored by reference from the constructor or setRecords; null counts as empty in getCount.
	 */
	private List<Record> mData;
	Activity mContext;
	/**
	 * Square image side in pixels: screen width minus 32dp, e.g. 1080 px at density 3 gives 1080 -
	 * 96 = 984.
	 */
	private int secondLevelImgTailorSize;
	/**
	 * One shared square layout applied to the big image of every product and like row.
	 */
	private FrameLayout.LayoutParams params;
	/**
	 * Decoded once at the square size and set on each newly inflated product or like image.
	 */
	private Bitmap defaultBigBitmap;

	/**
	 * The square size must be computed before loadScaledBitmap, which reads it. The two presenters
	 * are created here and reused for every row click.
	 */
	public HappyRecordAdapter(Activity mContext, List<Record> data) {
		super();
		this.mContext = mContext;
		this.mData = data;

		DisplayMetrics dm = getDisplayMetrics(mContext);

		secondLevelImgTailorSize = dm.widthPixels
				- Math.round(dpToPx(mContext, 32));

		params = new FrameLayout.LayoutParams(secondLevelImgTailorSize,
				secondLevelImgTailorSize);
		defaultBigBitmap = loadScaledBitmap(R.drawable.pic_food_default);
		topicApi = new FoodDetailPresenter(mContext);
		commentApi = new CommentListPresenter(mContext);
	}

	/**
	 * dp 转 px
	 */
	private float dpToPx(Context context, float dip) {
		// Scales by the display density, e.g. 32dp at density 3 is 96.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getDisplayMetrics(context));
	}

	/**
	 * Decodes a resource downsampled to roughly the square size, then stretches it to exactly
	 * secondLevelImgTailorSize on both sides, so the aspect ratio is not kept.
	 */
	private Bitmap loadScaledBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode pass only reads the dimensions into options and allocates no pixels.
		options.inJustDecodeBounds = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;// 设置解码格式
		BitmapFactory.decodeResource(mContext.getResources(), resId, options);
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		int minSize = secondLevelImgTailorSize;

		if (height > minSize || width > minSize) {
			int heightRatio = Math.round((float) height / (float) minSize);
			int widthRatio = Math.round((float) width / (float) minSize);
			// Takes the smaller rounded ratio. Example: 2000x1500 against 984 gives round(1.52) =
			// 2 and round(2.03) = 2, so inSampleSize 2 decodes about 1000x750 before scaling.
			inSampleSize = (heightRatio < widthRatio ? heightRatio : widthRatio);
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		Bitmap temp = BitmapFactory.decodeResource(mContext.getResources(),
				resId, options);
		Bitmap target = Bitmap.createScaledBitmap(temp, minSize, minSize, true);

		// createScaledBitmap can return its input when no scaling is needed, so the intermediate
		// is recycled only when a new bitmap was made.
		if (temp != target) {
			temp.recycle();
		}
		return target;
	}

	private DisplayMetrics getDisplayMetrics(Context mContext) {
		return mContext.getResources().getDisplayMetrics();
	}

	/**
	 * Clears the container first because rows are recycled. labels is a comma-separated id list
	 * looked up through LocationRepository, and null results are skipped. Null or empty labels
	 * leave the container empty.
	 */
	private void fillLabels(MyLinear container, final String labels) {
		container.removeAllViews();

		if (!TextUtils.isEmpty(labels)) {

			List<ItemStatus> datas = new LocationRepository(mContext)
					.findByIds(labels.split(","));

			for (ItemStatus data : datas) {

				if (data == null)
					continue;

				TextView tv = new TextView(mContext);
				tv.setGravity(Gravity.CENTER);
				tv.setBackgroundResource(R.drawable.select_label_bg);
				// The surrounding spaces give each label some horizontal room inside its
				// background.
				tv.setText(" " + data.name + " ");
				tv.setTextColor(0xFFFFFFFF);
				tv.setTextSize(13);
				container.addView(tv);
			}
		}
	}

	/**
	 * Null or empty pics hides the whole image area, and one picture fills only firstImage and
	 * hides the strip. Two to five pictures put the first in firstImage and the rest as equal
	 * squares in imageContainer, which is cleared first for recycling. With more than five, the
	 * container is cleared and shown but gets no images.
	 */
	private void fillImages(CommentViewHolder holder, List<PicUrl> pics) {
		if (pics != null && pics.size() != 0) {
			if (pics.size() == 1) {
				holder.imageParent.setVisibility(View.VISIBLE);
				holder.imageContainer.setVisibility(View.GONE);
				ImageLoader.displayWithImage(holder.firstImage, pics.get(0).imagePath,
						R.drawable.pic_food_default);
			} else {
				holder.imageContainer.removeAllViews();
				holder.imageParent.setVisibility(View.VISIBLE);
				holder.imageContainer.setVisibility(View.VISIBLE);
				ImageLoader.displayWithImage(holder.firstImage, pics.get(0).imagePath,
						R.drawable.pic_food_default);
				final int size = pics.size();
				int padding = (int) dpToPx(mContext, 1);

				switch (size) {
				case 2:
				case 3:
				case 4:
				case 5: {
					// Side of each strip image, in int arithmetic: 3 pictures, size 984 and
					// padding 3 give (984 - 2*3) / 2 = 489.
					int width = (int) Math
							.ceil((secondLevelImgTailorSize - (size - 1)
									* padding)
									/ (size - 1));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
							width);
					params.setMargins(padding, padding * 2, padding, padding);
					// Starts at 1 because pics.get(0) already went into firstImage.
					for (int i = 1; i < size; i++) {
						ImageView next = new ImageView(mContext);
						next.setLayoutParams(params);
						next.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ImageLoader.displayWithImage(next, pics.get(i).imagePath,
								R.drawable.pic_food_default);
						holder.imageContainer.addView(next);
					}
				}
					break;
				}
			}
		} else {// 没有子图
			holder.imageParent.setVisibility(View.GONE);
		}
	}

	public List<Record> getRecords() {
		return mData;
	}

	public void setRecords(List<Record> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData == null || mData.size() == 0 ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows carry their Record in a keyed view tag instead, which onClick reads.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Record.type 1, 2 and 3 map to view types 0, 1 and 2, so it must stay within the three
		// types getViewTypeCount declares.
		return mData.get(position).type-1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Inflates a layout only when convertView is null and stores its holder as the default tag. On
	 * every bind it stores the record under record_item_id, so both tags share the view.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Record entity = mData.get(position);
		int type = getItemViewType(position);
		switch (type) {
		case 0: {// 商品
				ProductViewHolder holder = null;
				if (convertView == null) {
					// inflate with a non-null root attaches the layout to the new FrameLayout and
					// returns that FrameLayout, so the row view has no id, which the NO_ID check
					// in onClick relies on.
					convertView = mContext.getLayoutInflater().inflate(
							R.layout.adapter_record_item0,
							new FrameLayout(mContext));
					holder = new ProductViewHolder();
					convertView.setTag(holder);
					holder.image = (ImageView) convertView
							.findViewById(R.id.big_image0);
					// The square size and placeholder are applied once, at inflation; later binds
					// only load the record's image.
					holder.image.setLayoutParams(params);
					holder.image.setImageBitmap(defaultBigBitmap);
					holder.addressText = (TextView) convertView
							.findViewById(R.id.address_text0);
					holder.descText = (TextView) convertView
							.findViewById(R.id.desc_content);
					holder.labelLayout = convertView
							.findViewById(R.id.label_main_layout);
					holder.labelContainer = (MyLinear) convertView
							.findViewById(R.id.label_container);
					holder.commentCount = (TextView) convertView
							.findViewById(R.id.comment_number);
				} else {
					holder = (ProductViewHolder) convertView.getTag();
				}
				HappyProduct h = entity.product;
				if (h != null) {
					ImageLoader.displayDefault(holder.image,
							h.imagePath);
					holder.addressText.setText(h.location);
					holder.descText.setText(h.desc);
					// Hides the label row when there are no labels; fillLabels still runs so
					// labels left from a recycled row are cleared.
					if (TextUtils.isEmpty(h.labels)) {
						holder.labelLayout.setVisibility(View.GONE);
					} else {
						holder.labelLayout.setVisibility(View.VISIBLE);
					}
					fillLabels(holder.labelContainer, h.labels);
					holder.commentCount.setText(h.commentSum + "条评论");
				}
			}
			break;
		case 1: {
				LikeViewHolder holder = null;
				if (convertView == null) {
					convertView = mContext.getLayoutInflater().inflate(
							R.layout.adapter_record_item1,
							new FrameLayout(mContext));
					holder = new LikeViewHolder();
					convertView.setTag(holder);
					holder.image = (ImageView) convertView
							.findViewById(R.id.big_image1);
					holder.image.setLayoutParams(params);
					holder.image.setImageBitmap(defaultBigBitmap);
					holder.nickName = (TextView) convertView
							.findViewById(R.id.nick_name);
					holder.addressText = (TextView) convertView
							.findViewById(R.id.address_text1);
				} else {
					holder = (LikeViewHolder) convertView.getTag();
				}
				HappyProduct h = entity.like;

				if (h != null) {
					ImageLoader.displayDefault(holder.image,
							h.imagePath);

					// Only productType 2 shows nickname and address. Otherwise both become
					// INVISIBLE, keeping their space, and are cleared so a recycled row shows no
					// stale text.
					if (h.productType == 2) {
						holder.nickName.setText(h.nickname);
						holder.addressText.setText(h.location);
						holder.nickName.setVisibility(View.VISIBLE);
						holder.addressText.setVisibility(View.VISIBLE);
					} else {
						holder.nickName.setVisibility(View.INVISIBLE);
						holder.addressText.setVisibility(View.INVISIBLE);
						holder.nickName.setText("");
						holder.addressText.setText("");
					}
				}
			}
			break;
		case 2: {
				CommentViewHolder holder = null;
				if (convertView == null) {
					convertView = mContext.getLayoutInflater().inflate(
							R.layout.adapter_record_item2,
							new FrameLayout(mContext));
					holder = new CommentViewHolder();
					convertView.setTag(holder);
					holder.commentText = (TextView) convertView
							.findViewById(R.id.comment_text);
					holder.firstImage = (ImageView) convertView
							.findViewById(R.id.image_first);
					holder.imageContainer = (LinearLayout) convertView
							.findViewById(R.id.image_container);
					// The first image's parent is the image area that fillImages shows or hides as
					// a whole.
					holder.imageParent = (ViewGroup) holder.firstImage
							.getParent();
					// firstImage gets the same square side as the big images of the other row
					// types.
					LinearLayout.LayoutParams __params = new LinearLayout.LayoutParams(
							secondLevelImgTailorSize,secondLevelImgTailorSize);
					holder.firstImage.setLayoutParams(__params);
					holder.sourceImage = (ImageView) convertView
							.findViewById(R.id.source_image);
					holder.sourceText = (TextView) convertView
							.findViewById(R.id.source_text);
				} else {
					holder = (CommentViewHolder) convertView.getTag();
				}

				HappyComment h = entity.comment;
				if (h != null) {
					SpannableString ssb = ExpressionSpanner
							.buildExpressionText(mContext, h.content);
					holder.commentText.setText(ssb);

					fillImages(holder, h.pics);

					// The source row is sourceText's parent and is hidden entirely when the
					// comment has no source content.
					View root = (View) holder.sourceText.getParent();
					if (TextUtils.isEmpty(h.sourceContent)) {
						root.setVisibility(View.GONE);
					} else {
						// Example: nickname "abc" and content "hi" give "abc：hi", with [0,3) red
						// and [3,6) in the list text color, since the full-width colon is one
						// character.
						String temp = h.sourceNickname + "："
								+ h.sourceContent;
						SpannableString _sb = new SpannableString(temp);
						int len = h.sourceNickname.length();
						// SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end take that
						// span's color.
						int flag = Spanned.SPAN_EXCLUSIVE_INCLUSIVE;
						_sb.setSpan(new ForegroundColorSpan(Color.RED), 0,
								len, flag);
						_sb.setSpan(new ForegroundColorSpan(mContext
								.getResources().getColor(
										R.color.recordlist_text_color)), len,
								temp.length(), flag);
						// Matches bracketed tokens that contain no brackets, such as [abc].
						Pattern expressionPattern = Pattern.compile(
								"\\[[^\\[\\]]*\\]",
								Pattern.CASE_INSENSITIVE);
						// A failure here is only printed, and the text still shows with its two
						// color spans.
						try {
							ExpressionSpanner.applyExpressionSpans(mContext,
									_sb, expressionPattern, len);
						} catch (Exception e) {
							e.printStackTrace();
						}
						holder.sourceText.setText(_sb);

						// The source image shows only when the comment has an imagePath.
						if (TextUtils.isEmpty(h.imagePath)) {
							holder.sourceImage.setVisibility(View.GONE);
						} else {

							ImageLoader.displayDefault(
									holder.sourceImage, h.imagePath);
							holder.sourceImage.setVisibility(View.VISIBLE);
						}
						root.setVisibility(View.VISIBLE);
					}

				}
			}
			break;
		}

		// Re-tagging on every bind makes a recycled row click through to the record it now shows.
		if (convertView != null) {
			convertView.setTag(R.id.record_item_id, entity);
			convertView.setOnClickListener(this);
		}
		return convertView;
	}

	/**
	 * Created in the constructor; the check callbacks read each presenter's response when a
	 * request succeeds.
	 */
	FoodDetailPresenter topicApi;
	CommentListPresenter commentApi;
	/**
	 * Set by onClick and read by the check callbacks on success, so a later click replaces it
	 * before an earlier response arrives.
	 */
	Intent intent;

	/**
	 * Only views without an id are handled, as each row root from getView is. Product and like
	 * rows check the topic through topicApi. Comment rows check the single comment through
	 * commentApi and return early, so no topic request is sent. In both cases the activity starts
	 * only from the callback.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == View.NO_ID) {
			Object oj = v.getTag(R.id.record_item_id);
			Record rec = (Record) oj;
			int id = 0;
			int type = 0;
			switch (rec.type) {
			case 1:
				id = rec.product.id;
				// Product rows always open the detail screen with type 2, while like rows pass the
				// like's own productType.
				type = 2;
				intent = new Intent(mContext, FamilyDetailsActivity.class);
				break;
			case 2:
				id = rec.like.id;
				type = rec.like.productType;
				intent = new Intent(mContext, FamilyDetailsActivity.class);
				break;
			case 3:
				intent = new Intent(mContext, FamilyDetailsActivity.class);
				intent.putExtra("id", rec.comment.id);
				intent.putExtra("productId", rec.comment.productId);
				intent.putExtra("type", rec.comment.type);
				CommentListRequest req = new CommentListRequest(
						rec.comment.productId, rec.comment.type);
				req.id = rec.comment.id;
				req.isSingle = 1;
				commentApi.loadNext(req, new CommentCheckCallback(this));
				return;
			}
			intent.putExtra("productId", id);
			intent.putExtra("type", type);
			topicApi.loadDetail(new FoodDetailRequest(id, type, 0),
					new TopicCheckCallback(this));
		}
	}
}
