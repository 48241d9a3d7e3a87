/*
 * Feeds FamilyFood posts to an AdapterView, inflating a new row on each call with the post's
 * picture, avatar and level ring, text, relative time, location, like icon and label chips. With
 * showPublish on, position 0 is a publish tile instead of a post. Label chips and the location
 * text share the given clickListener, while the avatar and heart get per-row ProfileClickListener
 * and LikeClickListener instances. Those listeners read context, currentUser, liking and makeToast
 * from here, so only one like request runs at a time per adapter.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.component.MyLinear;
import cn.norvevik.component.RoundImageView;
import cn.norvevik.juewei.api.LocationRepository;
import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.ItemStatus;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

public class FamilyFoodAdapter extends BaseAdapter {

    /**
     * Owned copy; setFoods replaces its contents and getFoods returns this same instance.
     */
    private List<FamilyFood> foods = new ArrayList<FamilyFood>();

    Context                  context;

    /**
     * Reloaded in getView and on each like tap; LikeCallback edits productShowLikes on it and
     * saves it.
     */
    User                     currentUser;
    /**
     * Side in pixels of the square food picture; the publish tile is sized from it too.
     */
    private int              itemSize;      // 单个条目大小
    private View.OnClickListener clickListener;
    Toast                    toast;
    private LocationRepository   labelRepository;
    /**
     * -1 draws every chip unselected; otherwise the chip whose numeric key equals it is
     * highlighted.
     */
    private int              selectedLabel = -1;
    private boolean     showPublish = false;

    public List<FamilyFood> getFoods() {
        return foods;
    }

    public FamilyFoodAdapter(Context context, List<FamilyFood> foods, View.OnClickListener clickListener, int itemSize) {
        this.context = context;
        this.labelRepository = new LocationRepository(this.context);
        this.itemSize = itemSize;
        this.setFoods(foods);
        this.setClickListener(clickListener);
    }

    public FamilyFoodAdapter(Context context, List<FamilyFood> foods, View.OnClickListener clickListener, int itemSize, int selectedLabel) {
        this.context = context;
        this.labelRepository = new LocationRepository(this.context);
        this.itemSize = itemSize;
        this.setFoods(foods);
        this.setClickListener(clickListener);
        this.setSelectedLabel(selectedLabel);
    }

    public void setSelectedLabel(int selectedLabel) {
        this.selectedLabel = selectedLabel;
    }

    /**
     * Builds one chip. The key is parsed as an int only when a label is selected, so while
     * selectedLabel is -1 a non-numeric key is never parsed. A label named Hot with key 3 gets the
     * tag "Hot-3"; the tag and id are what set each chip apart for the shared clickListener.
     */
    private TextView createLabelView(ItemStatus label, int id, String key) {
        TextView tv = new TextView(this.context);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(13);
        tv.setGravity(Gravity.CENTER);
        if (selectedLabel == -1) {
            tv.setBackgroundResource(R.drawable.label_bg);
            tv.setTextColor(context.getResources().getColor(R.color.unselect_label_color));
        } else if (selectedLabel == Integer.parseInt(key)) {
            tv.setBackgroundResource(R.drawable.select_label_bg);
        } else {
            tv.setBackgroundResource(R.drawable.label_bg);
            tv.setTextColor(context.getResources().getColor(R.color.unselect_label_color));
        }
        tv.setTag(label.name + "-" + key);
        tv.setText(" " + label.name + " ");
        tv.setId(id);
        tv.setOnClickListener(this.clickListener);
        return tv;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @SuppressLint("ShowToast")
    Toast makeToast(String text) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this.context, text, Toast.LENGTH_SHORT);
        }
        this.toast.setText(text);
        return this.toast;
    }

    /**
     * Copies the items in, so later changes to the caller's list don't reach the adapter.
     */
    public void setFoods(List<FamilyFood> foods) {
        this.foods.clear();
        this.foods.addAll(foods);
    }

    public void setShowPublish(boolean showPublish) {
        this.showPublish = showPublish;
    }

    /**
     * Set by LikeClickListener when a request starts and cleared in LikeCallback.onFinish; while
     * true, like taps on every row are refused.
     */
    boolean liking = false;

    @Override
    public int getCount() {
        return this.foods.size();
    }

    @Override
    public Object getItem(int position) {
        return this.foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FamilyFood currentFood = this.foods.get(position);
        final FoodViewHolder viewHolder = new FoodViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The publish tile shows the first picture of this item as a local file, so that item
        // needs a non-empty pics list.
        if (this.showPublish && position == 0) {
            View view = inflater.inflate(R.layout.family_publish_item, null);
            ImageView iv = (ImageView) view.findViewById(R.id.img_publish_pic);
            TextView tv = (TextView) view.findViewById(R.id.tv);
            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) iv.getLayoutParams();
            // One LayoutParams object sizes both the image and the text: the width is itemSize
            // minus 60dp and the height is half of itemSize minus 20dp, each dp value converted to
            // pixels.
            params.width = this.itemSize - Utils.dpToPx(context, 60.0F);
            params.height = this.itemSize/2 - Utils.dpToPx(context, 20.0F);
            iv.setLayoutParams(params);
            tv.setLayoutParams(params);
            ImageLoader.displayDefault(iv, "file://" + currentFood.pics.get(0).imagePath);
            return view;
        }

        View view = inflater.inflate(R.layout.adapter_family_item, null);

        viewHolder.avatarView = (RoundImageView) view.findViewById(R.id.s_roundImageView_head);
        viewHolder.avatarBgView = (RoundImageView) view.findViewById(R.id.roundImageViewBg);
        viewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.msgAddView = (TextView) view.findViewById(R.id.tv_msgAdd);
        viewHolder.loveCountView = (TextView) view.findViewById(R.id.tv_loveCount);
        viewHolder.contentView = (TextView) view.findViewById(R.id.tv_content);
        viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
        viewHolder.loveView = (ImageView) view.findViewById(R.id.img_love);
        viewHolder.labelsLayout = (MyLinear) view.findViewById(R.id.layout_labels);
        viewHolder.labelLayout = (RelativeLayout) view.findViewById(R.id.layout_label);
        viewHolder.foodView = (ImageView) view.findViewById(R.id.img_food);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(this.itemSize, this.itemSize);
        viewHolder.foodView.setLayoutParams(rlp);

        viewHolder.msgAddView.setOnClickListener(this.clickListener);
        currentUser = UserSession.loadUser(this.context);

        if (currentFood.pics != null && currentFood.pics.size() != 0) {
            ImageLoader.displayWithImage(viewHolder.foodView, currentFood.pics.get(0).imagePath, R.drawable.pic_food_default);
        }
        ImageLoader.displayWithImage(viewHolder.avatarView, currentFood.portrait, R.drawable.pic_list_head_default);

        // Likes are kept as ",[id]" tokens, so food 42 is liked when the string contains ",[42]",
        // and the brackets stop ",[142]" from matching. When there is no user, the unliked icon is
        // shown.
        if (currentUser != null && currentUser.productShowLikes.contains(",[" + currentFood.id + "]")) {
            viewHolder.loveView.setBackgroundResource(R.drawable.like_down);
        } else {
            viewHolder.loveView.setBackgroundResource(R.drawable.like_normal);
        }

        viewHolder.nameView.setText(currentFood.nickname);
        viewHolder.contentView.setText(currentFood.desc);
        viewHolder.loveCountView.setText(currentFood.likeSum + "");
        // publishTime is in seconds; multiplying by 1000L gives long milliseconds, e.g. 90 becomes
        // 90000.
        viewHolder.timeView.setText(Utils.formatRelativeTime(currentFood.publishTime * 1000L));
        viewHolder.msgAddView.setVisibility(View.VISIBLE);
        viewHolder.msgAddView.setText(currentFood.location);
        if (currentFood.location == null || currentFood.location.length() < 1) {
            viewHolder.msgAddView.setVisibility(View.GONE);
        }
        viewHolder.avatarBgView.setBackgroundResource(Utils.getLevelColor(currentFood.level));
        // Listeners are bound to this row's item and holder, so a tap acts on the post drawn here.
        viewHolder.avatarView.setOnClickListener(new ProfileClickListener(this, currentFood));
        viewHolder.loveView.setOnClickListener(new LikeClickListener(this, currentFood, viewHolder));
        viewHolder.labelsLayout.removeAllViews();
        viewHolder.labelLayout.setVisibility(View.VISIBLE);
        // Labels is a comma-separated id string, and the block is hidden only when it is null or
        // empty. A string of only commas splits to nothing, which leaves the block visible with no
        // chips.
        if (currentFood.labels != null && currentFood.labels.length() >= 1) {
            if (currentFood.labels != null && currentFood.labels.split(",").length > 0) {
                int id = 0;
                for (ItemStatus label : this.labelRepository.findByIds(currentFood.labels.split(","))) {
                    if (label != null) {
                        viewHolder.labelsLayout.addView(createLabelView(label, id, label.id));
                    }
                    // The id counts null results too, so a chip's id is its index in the lookup
                    // result, not the label id.
                    id++;
                }
            }
        } else {
            viewHolder.labelLayout.setVisibility(View.GONE);
        }

        return view;
    }
}
