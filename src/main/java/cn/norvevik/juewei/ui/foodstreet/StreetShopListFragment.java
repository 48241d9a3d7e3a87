/*
 * Fragment that lists shops for the hosting StreetMapActivity, which its click listeners reach
 * through mapActivity. setShops copies the given shops into the fragment's own list, then creates
 * the adapter on first use or notifies it afterwards; onCreateView reattaches an existing adapter
 * to the fresh ListView.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.db.entity.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *商户列表页面fragment
 *
 */
public class StreetShopListFragment extends Fragment {
    /**mapactivity*/
    StreetMapActivity mapActivity;
    /**商户列表*/
    public List<PoiInfo> shops;
    /**列表视图*/
    private ListView listView;
    /**列表适配器*/
    private ShopListAdapter adapter;

    /** 设置商户列表 */
    public void setShops(List<PoiInfo> shops) {
        // On its first call setShops uses listView, so it must run after onCreateView.
        if (this.shops == null) {
            this.shops = new ArrayList<PoiInfo>();
        } else
            this.shops.clear();
        this.shops.addAll(shops);
        if (adapter == null) {
            adapter = new ShopListAdapter(this);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_list, null);
        listView = (ListView) view.findViewById(R.id.listView);
        // The cast requires the host activity to be a StreetMapActivity.
        mapActivity = (StreetMapActivity) getActivity();
        view.findViewById(R.id.img_back).setOnClickListener(new BackClickListener(this));
        listView.setOnItemClickListener(new ShopItemClickListener(this));
        if (adapter != null)
            listView.setAdapter(adapter);
        return view;
    }


}
