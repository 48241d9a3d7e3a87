/*
 * Lays out a list of CoverItem entries as a grid of rows, three cells per row, for a list widget.
 * getCount turns the item total into a row count and caches both counts, which getItemViewType and
 * getView then read, so getCount must run before either. Each row view is built once with one, two
 * or three cells, depending on its view type. Each cell's ViewHolder is stored as that cell's tag
 * and found again on reuse through the fixed child ids 123, 456 and 789, and fillHolder copies one
 * CoverItem into a holder.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.db.entity.CoverItem;
import cn.norvevik.jwdde.R;

import java.util.List;

public class MagazineAdapter2 extends BaseAdapter {
    private List<CoverItem> magazines;
    private LayoutInflater inflater;
    /**
     * Shared by every cell so each takes a third of the screen width; built lazily in
     * createItemView.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private Activity activity;

    /**
     * Number of grid rows, as last computed by getCount.
     */
    private int rowCount;
    /**
     * Number of CoverItems, as last computed by getCount; getView uses it to tell whether the
     * second and third cells of a row have data.
     */
    private int itemCount;

    public MagazineAdapter2(Activity activity, List<CoverItem> magazines) {
        this.inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.magazines = magazines;
    }

    /**
     * Inflates one cell without a parent, so its size comes from itemLayoutParams when the caller
     * adds it to the row. The params are computed on the first call only: on a 1080-pixel-wide
     * screen each cell gets 360 pixels and wraps its content vertically.
     */
    private View createItemView() {
        if (itemLayoutParams == null) {
            DisplayMetrics displayMetrics = activity.getResources()
                    .getDisplayMetrics();
            itemLayoutParams = new LinearLayout.LayoutParams((displayMetrics.widthPixels / 3), LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        return inflater.inflate(R.layout.magazine_small_item, null);
    }

    /**
     * Tags the cell with its holder before filling the holder's view references, so a later lookup
     * by child id can get the holder back with getTag.
     */
    private void bindViews(View view, ViewHolder holder) {
        view.setTag(holder);
        holder.coverView = (ImageView) view.findViewById(R.id.magazine_pic);
        holder.authorPortraitView = (ImageView) view.findViewById(R.id.magazine_author_portrait);
        holder.authorNameView = (TextView) view.findViewById(R.id.magazine_author_name);
        holder.nameView = (TextView) view.findViewById(R.id.magazine_name);
    }

    /**
     * Sets only content; the holder must come from a cell that bindViews has already filled.
     */
    private void fillHolder(CoverItem item, ViewHolder holder) {
        ImageLoader.displayDefault(holder.coverView, item.coverImage);
        holder.nameView.setText(item.name);
        ImageLoader.displayDefault(holder.authorPortraitView, "");
        holder.authorNameView.setText(item.nickname);
    }

    @Override
    public int getCount() {
        // itemCount and rowCount are cached here and read by getItemViewType and getView.
        if (magazines == null || (itemCount = magazines.size()) == 0)
            return 0;

        // Rounds up to whole rows: 7 items give 7 / 3 + 1 = 3 rows, and 6 items give exactly 2.
        rowCount = (itemCount % 3 == 0) ? itemCount / 3 : (itemCount / 3 + 1);
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type per cell count, so a recycled row handed back to getView always has as many
        // cells as its type asks for.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Full rows use type 2, meaning three cells.
        int result = 2;

        // 最后一行
        if (itemCount % 3 != 0 && position == rowCount - 1) {
            // For a partial last row the remainder picks the type: 7 items leave 7 % 3 = 1, giving
            // type 0 (one cell); 8 items give type 1 (two cells).
            result = magazines.size() % 3 - 1;
        }
        return result;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder1, holder2, holder3;
        CoverItem magazine1, magazine2, magazine3;

        // The first slot of a row always exists, since getCount only counts rows that start inside
        // the list.
        magazine1 = magazines.get(position * 3);

        // Slots past the end of the list stay null and are skipped when filling.
        if (position * 3 + 1 < itemCount) {
            magazine2 = magazines.get(position * 3 + 1);
        } else {
            magazine2 = null;
        }

        if (position * 3 + 2 < itemCount) {
            magazine3 = magazines.get(position * 3 + 2);
        } else {
            magazine3 = null;
        }

        // Adds one so the case number equals the number of cells in the row.
        switch (getItemViewType(position) + 1) {
            case 1:
                if (rowView == null) {
                    // The row layout is cast to LinearLayout just below, so its root must be a
                    // LinearLayout.
                    rowView = inflater.inflate(R.layout.adapter_shelf_item, null);

                    LinearLayout itemContainer = (LinearLayout) rowView;
                    View itemView1 = createItemView();
                    // The fixed id is how a recycled row finds this cell and its tagged holder
                    // again in the else branch.
                    itemView1.setId(123);
                    itemContainer.addView(itemView1, itemLayoutParams);

                    holder1 = new ViewHolder();
                    bindViews(itemView1, holder1);
                } else {
                    holder1 = (ViewHolder) rowView.findViewById(123).getTag();
                }

                if (magazine1 != null) {
                    fillHolder(magazine1, holder1);
                }

                break;

            case 2:
                if (rowView == null) {
                    rowView = inflater.inflate(R.layout.adapter_shelf_item, null);

                    LinearLayout itemContainer = (LinearLayout) rowView;
                    View itemView1 = createItemView();

                    itemView1.setId(123);
                    itemContainer.addView(itemView1, itemLayoutParams);

                    holder1 = new ViewHolder();
                    bindViews(itemView1, holder1);

                    View itemView2 = createItemView();

                    itemView2.setId(456);
                    itemContainer.addView(itemView2, itemLayoutParams);

                    holder2 = new ViewHolder();
                    bindViews(itemView2, holder2);
                } else {
                    holder1 = (ViewHolder) rowView.findViewById(123).getTag();
                    holder2 = (ViewHolder) rowView.findViewById(456).getTag();
                }

                if (magazine1 != null) {
                    fillHolder(magazine1, holder1);
                }

                if (magazine2 != null) {
                    fillHolder(magazine2, holder2);
                }

                break;

            case 3:
                if (rowView == null) {
                    rowView = inflater.inflate(R.layout.adapter_shelf_item, null);

                    LinearLayout itemContainer = (LinearLayout) rowView;
                    View itemView1 = createItemView();

                    itemView1.setId(123);
                    itemContainer.addView(itemView1, itemLayoutParams);

                    holder1 = new ViewHolder();
                    bindViews(itemView1, holder1);

                    View itemView2 = createItemView();

                    itemView2.setId(456);
                    itemContainer.addView(itemView2, itemLayoutParams);

                    holder2 = new ViewHolder();
                    bindViews(itemView2, holder2);

                    View itemView3 = createItemView();

                    itemView3.setId(789);
                    itemContainer.addView(itemView3, itemLayoutParams);

                    holder3 = new ViewHolder();
                    bindViews(itemView3, holder3);
                } else {
                    holder1 = (ViewHolder) rowView.findViewById(123).getTag();
                    holder2 = (ViewHolder) rowView.findViewById(456).getTag();
                    holder3 = (ViewHolder) rowView.findViewById(789).getTag();
                }

                if (magazine1 != null) {
                    fillHolder(magazine1, holder1);
                }

                if (magazine2 != null) {
                    fillHolder(magazine2, holder2);
                }

                if (magazine3 != null) {
                    fillHolder(magazine3, holder3);
                }

                break;
        }

        return rowView;
    }

}
