/*
 * List adapter that reads the fragment's shops list on every call, so count and rows follow
 * whatever setShops last stored there. getView inflates a row once, caches its three TextViews in
 * a ShopViewHolder kept as the view tag, and fills them from the shop at that position.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

/** 商户列表 */
class ShopListAdapter extends BaseAdapter {
    final StreetShopListFragment fragment;

    /** 商户列表 */
    ShopListAdapter(StreetShopListFragment streetShopListFragment) {
        this.fragment = streetShopListFragment;
    }

    @Override
    public int getCount() {
        return fragment.shops.size();
    }

    @Override
    public Object getItem(int i) {
        return fragment.shops.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a shop only while the list stays
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        if (v == null) {
            ShopViewHolder viewHolder = new ShopViewHolder();
            v = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.adapter_street_shop, null);
            viewHolder.nameView = (TextView) v.findViewById(R.id.tv_name);
            viewHolder.distanceView = (TextView) v.findViewById(R.id.tv_distance);
            viewHolder.addressView = (TextView) v.findViewById(R.id.tv_address);
            v.setTag(viewHolder);
        }
        ShopViewHolder holder = (ShopViewHolder) v.getTag();
        // Only even positions set a background colour here.
        if (i % 2 == 0) {
            v.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.list_msg_bg_color));
        }
        // The int cast drops the fraction, so a distance of 123.9 shows as "123m".
        holder.distanceView.setText((int) fragment.shops.get(i).distance + "m");
        holder.nameView.setText(fragment.shops.get(i).name);
        holder.addressView.setText(fragment.shops.get(i).address);

        return v;
    }


}
