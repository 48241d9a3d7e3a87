/*
 * Binds a list of SinaUser records to recycled cells, using the same adapter_invite_friend layout
 * as FriendListAdapter. Each cell shows the name, the avatar loaded straight from imageUrl, and
 * the record's check flag. The caller swaps the list through updateItems and owns the check flags.
 * Each cell's InviteFriendViewHolder is stored in its view tag so that binding a recycled view
 * skips the view lookups.
 */
package cn.norvevik.juewei.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.SinaUser;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

class InviteFriendAdapter extends BaseAdapter
{
    List<SinaUser> items;
    LayoutInflater inflater;

    public InviteFriendAdapter(LayoutInflater inflater, List<SinaUser> items)
    {
        this.inflater = inflater;
        setItems(items);
    }

    /**
     * A null list is replaced by an empty one so the adapter reports zero rows. A non-null list is
     * kept by reference, not copied.
     */
    private void setItems(List<SinaUser> items)
    {
        if (items == null)
        {
            this.items = new ArrayList<SinaUser>(0);
        } else
        {
            this.items = items;
        }
    }

    public void updateItems(List<SinaUser> items)
    {
        setItems(items);
        notifyDataSetChanged();
    }

    public int getCount()
    {
        return this.items.size();
    }

    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * On first use this inflates the cell and stores a new holder in its tag. A recycled view
     * reuses that holder, so only the data binding runs for each position.
     */
    public View getView(int position, View view, ViewGroup parent)
    {
        InviteFriendViewHolder holder;
        if (view == null)
        {
            view = this.inflater.inflate(R.layout.adapter_invite_friend, null);
            holder = new InviteFriendViewHolder();
            view.setTag(holder);
            holder.name = (TextView) view.findViewById(R.id.friend_name);
            holder.avatar = (ImageView) view.findViewById(R.id.friend_image);
            holder.checkBox = (CheckBox) view.findViewById(R.id.friend_check);
            // The box cannot be clicked, so a tap on the cell reaches the grid's item click
            // handling.
            holder.checkBox.setClickable(false);
        } else
        {
            holder = (InviteFriendViewHolder) view.getTag();
        }

        SinaUser item = this.items.get(position);
        holder.name.setText(item.name);
        ImageLoader.displayDefault(holder.avatar, item.imageUrl);
        // The position is overwritten on each bind, so a reused box never keeps an older row's
        // index.
        holder.checkBox.setTag(position);
        holder.checkBox.setChecked(item.check);

        return view;
    }
}
