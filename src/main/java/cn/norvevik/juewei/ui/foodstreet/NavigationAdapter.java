/*
 * Feeds a list of navigation entries into list rows, each showing the entry's icon and title.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

import java.util.List;

public class NavigationAdapter extends ArrayAdapter<NavigationItem> {

    private LayoutInflater inflater;

    /**
     * The resource id goes only to the superclass; getView always inflates its own row layout.
     */
    public NavigationAdapter(Context context, int resource, List<NavigationItem> objects) {
        super(context, resource, objects);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated for every position and convertView is ignored, so no row state
        // carries over between positions.
        View view = inflater.inflate(R.layout.adapter_navigation, parent, false);
        ImageView icon = (ImageView)view.findViewById(R.id.navigation_icon);
        TextView title = (TextView)view.findViewById(R.id.navigation_title);
        NavigationItem item = getItem(position);
        icon.setImageDrawable(item.icon);
        title.setText(item.title);

        return view;
    }
}
