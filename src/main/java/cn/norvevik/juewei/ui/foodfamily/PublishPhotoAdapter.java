/*
 * Grid adapter for the photos picked for a post: one square cell per file path plus a trailing add
 * tile, up to five cells in all. Cell size is derived from the screen width so four cells fit
 * across a row.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvevik.jwdde.R;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PublishPhotoAdapter extends BaseAdapter {

    private Context context;
    /**
     * The adapter's own copy of the paths; the caller's list is copied in setPaths.
     */
    private List<String> paths;
    private int screenWidth;

    public PublishPhotoAdapter(Context context, List<String> paths){
        this.context = context;
        setPaths(paths);
        // Read after setPaths, and used only when cells are laid out.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setPaths(List<String> paths){
        // The field has no initializer, so the first call, from the constructor, creates the list.
        if (this.paths == null) {
            this.paths = new ArrayList<String>();
        }
        this.paths.clear();
        this.paths.addAll(paths);
    }

    @Override
    public int getCount() {
        // With fewer than five paths an extra add tile follows them, for example 3 paths give 4
        // cells with the add tile at position 3; with exactly five no add tile is shown.
        return paths.size() == 5 ? 5 : ( paths.size() + 1 );
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below paths.size(); the add tile has no path behind it.
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_publish_photo, null);
        }

        ImageView imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
        RelativeLayout.LayoutParams lp  = (RelativeLayout.LayoutParams) imageView1.getLayoutParams();

        // If 55 dp converts to 165 px on a 1080 px wide screen, each side is (1080 - 165) / 4 =
        // 228 px after integer division.
        lp.width = (screenWidth - Utils.dpToPx(context, 55.0F)) / 4;
        lp.height = (screenWidth - Utils.dpToPx(context, 55.0F)) / 4;
        imageView1.setLayoutParams(lp);

        // The cell just past the last path is the add tile.
        if (position == paths.size()) {
            imageView1.setImageDrawable(null);
            imageView1.setBackgroundResource(R.drawable.pic_family_add);
        }
        else {
            // Clearing the background matters when a recycled cell last showed the add tile.
            imageView1.setBackgroundResource(0);
            ImageLoader.displayDefault(imageView1, "file://" + paths.get(position));
        }

        return convertView;
    }

}
