/*
 * Adapter for a strip of small visitor avatars built from VisitorRecord entries. Each row inflates
 * small_head_image once and keeps its two RoundImageViews in a HeadViewHolder stored as the view's
 * tag. On every bind, the portrait is loaded through ImageLoader with a default head drawable, and
 * the ring behind it is picked from the record's level by Utils.getLevelBackground.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.norvevik.component.RoundImageView;
import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.db.entity.VisitorRecord;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FamilyHeadAdapter extends BaseAdapter {
    private Context context;
    private List<VisitorRecord> items;

    public FamilyHeadAdapter(Context context, List<VisitorRecord> items) {
        this.context = context;
        // The records are copied into a new list, so adding to or removing from the caller's list
        // later does not change what this adapter shows. The records themselves are shared.
        this.items = new ArrayList<VisitorRecord>();
        for (VisitorRecord item : items) {
            this.items.add(item);
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the visitors' userId values rather than row positions.
        return items.get(position).userId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeadViewHolder headData;
        // Only a freshly inflated row looks up its views; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            headData = new HeadViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.small_head_image, null);
            headData.headImage = (RoundImageView) convertView.findViewById(R.id.s_roundImageView_head);
            headData.backgroundImage = (RoundImageView) convertView.findViewById(R.id.roundImageViewBg);
            convertView.setTag(headData);
        } else {
            headData = (HeadViewHolder) convertView.getTag();
        }
        // The default head drawable is passed along with the portrait for display while loading or
        // when no portrait is given.
        ImageLoader.displayWithImage(headData.headImage, items.get(position).portrait, R.drawable.pic_list_head_default);
        // The background ring depends on the visitor's level.
        headData.backgroundImage.setBackgroundResource(Utils.getLevelBackground(items.get(position).level));
        return convertView;
    }


}
