/*
 * Lays out a user's photo products three to a ListView row. getCount turns the product count into
 * rows, getView picks the three products for a row, and bindCell fills each cell either as a month
 * marker or as a dated thumbnail. Cell and image sizes are computed once from the screen width in
 * the constructor. Tapping a thumbnail builds an intent for FamilyDetailsActivity and sends a
 * detail request through the shared FoodDetailPresenter; OpenDetailCallback then decides whether
 * to start it.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.PhotoProduct;
import cn.norvevik.juewei.productapi.FoodDetailPresenter;
import cn.norvevik.juewei.productapi.FoodDetailRequest;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.List;

public class PhotoAdapter extends BaseAdapter implements View.OnClickListener {

    private List<PhotoProduct> products;
    /**
     * Product count cached by getCount and read by getView; getView relies on getCount having run
     * for the current list.
     */
    private int itemCount;
    private FrameLayout.LayoutParams cellParams;
    Activity activity;

    private android.widget.LinearLayout.LayoutParams rowParams;

    /**
     * One presenter serves every tap, and OpenDetailCallback reads its response after each
     * request.
     */
    FoodDetailPresenter requestClient;
    private int margin;
    private int leftPadding;
    private int contentWidth;
    private int itemSize;

    public PhotoAdapter(Activity activity, List<PhotoProduct> items) {
        this.activity = activity;
        this.products = items;

        // Both the row's left padding and each cell's margin are 2 dp.
        leftPadding = (int) dpToPx(activity, 2);
        margin = (int) dpToPx(activity, 2);

        int screenWidth = getDisplayMetrics(activity).widthPixels;
        // 16 dp is taken off the screen width and the rest split into three square cells; at 1080
        // px and density 3 that is 1080 - 48 = 1032, so each cell is 344 px.
        int pagePadding = Math.round(dpToPx(activity, 16));
        contentWidth = screenWidth - pagePadding;
        itemSize = contentWidth / 3;
        // cellParams sizes each thumbnail inside its cell; rowParams sizes the cell itself in the
        // row, with 2 dp on every side.
        cellParams = new FrameLayout.LayoutParams(itemSize, itemSize);
        rowParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        rowParams.setMargins(margin, margin, margin, margin);
        requestClient = new FoodDetailPresenter(activity);
    }

    /**
     * Converts using the context's display density, so 2 dp is 6 px at density 3.
     */
    private float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    private DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources = context.getResources();
        return resources.getDisplayMetrics();
    }

    /**
     * cellIndex 1 to 3 selects which of the row's cells and holders to fill. Each case sets both
     * the month layout and the content layout, because rows are recycled and a cell may have shown
     * the other kind before.
     */
    private void bindCell(int position, int cellIndex, PhotoProduct cellItem, ViewHolder row) {
        switch (cellIndex) {
            case 1:
                View contentLayout = row.cell1.findViewById(R.id.content_layout_1);
                // A productId of -1 marks a month marker item rather than a photo.
                if (cellItem.productId == -1) {
                    row.cell1.findViewById(R.id.month_layout_1).setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);

                    // The icon rotates over five entries by row, not by item, so row 7 uses entry
                    // 2 for any month marker in that row.
                    row.cell1Holder.monthText.setCompoundDrawablesWithIntrinsicBounds(0,
                            AppConstants.foodIcons[position % 5], 0, 0);
                    row.cell1Holder.monthText.setText(Utils.formatTimestamp(cellItem.created, "MM月"));
                } else {
                    row.cell1.findViewById(R.id.month_layout_1).setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    ImageLoader.displayWithImage(row.cell1Holder.imageView, cellItem.imagePath, R.drawable.pic_happy_small_default);

                    // The tag carries the product to onClick, and the listener is this adapter.
                    contentLayout.setTag(cellItem);
                    contentLayout.setOnClickListener(this);
                    row.cell1Holder.dateText.setText(Utils.formatTimestamp(cellItem.created, "dd日"));
                    // isShow decides whether the day label appears; INVISIBLE keeps its space so
                    // the thumbnails stay aligned.
                    if (cellItem.isShow) {
                        row.cell1Holder.dateText.setVisibility(View.VISIBLE);
                    } else {
                        row.cell1Holder.dateText.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 2:
                contentLayout = row.cell2.findViewById(R.id.content_layout_2);
                if (cellItem.productId == -1) {
                    row.cell2.findViewById(R.id.month_layout_2).setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);

                    row.cell2Holder.monthText.setCompoundDrawablesWithIntrinsicBounds(0,
                            AppConstants.foodIcons[position % 5], 0, 0);
                    row.cell2Holder.monthText.setText(Utils.formatTimestamp(cellItem.created, "MM月"));
                } else {
                    row.cell2.findViewById(R.id.month_layout_2).setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    ImageLoader.displayWithImage(row.cell2Holder.imageView, cellItem.imagePath, R.drawable.pic_happy_small_default);

                    contentLayout.setTag(cellItem);
                    contentLayout.setOnClickListener(this);
                    row.cell2Holder.dateText.setText(Utils.formatTimestamp(cellItem.created, "dd日"));
                    if (cellItem.isShow) {
                        row.cell2Holder.dateText.setVisibility(View.VISIBLE);
                    } else {
                        row.cell2Holder.dateText.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case 3:
                contentLayout = row.cell3.findViewById(R.id.content_layout_3);
                if (cellItem.productId == -1) {
                    row.cell3.findViewById(R.id.month_layout_3).setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);

                    row.cell3Holder.monthText
                            .setCompoundDrawablesWithIntrinsicBounds(0, AppConstants.foodIcons[position % 5], 0, 0);
                    row.cell3Holder.monthText.setText(Utils.formatTimestamp(cellItem.created, "MM月"));
                } else {
                    row.cell3.findViewById(R.id.month_layout_3).setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);

                    ImageLoader.displayWithImage(row.cell3Holder.imageView, cellItem.imagePath, R.drawable.pic_happy_small_default);

                    contentLayout.setTag(cellItem);
                    contentLayout.setOnClickListener(this);
                    row.cell3Holder.dateText.setText(Utils.formatTimestamp(cellItem.created, "dd日"));
                    if (cellItem.isShow) {
                        row.cell3Holder.dateText.setVisibility(View.VISIBLE);
                    } else {
                        row.cell3Holder.dateText.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }

    }

    /**
     * Returns the list passed to the constructor itself.
     */
    public List<PhotoProduct> getProducts() {
        return products;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (products != null && !products.isEmpty()) {
            itemCount = products.size();
            // Rounds up to whole rows: 7 products give 2 + 1 = 3 rows and 6 give 2, while a null
            // or empty list gives 0 rows.
            count = itemCount % 3 == 0 ? itemCount / 3 : itemCount / 3 + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoProduct item1 = null, item2 = null, item3 = null;
        // A row at position covers products position*3 to position*3+2; row 2 of 7 products gets
        // only index 6, and cells 2 and 3 stay empty.
        int startIndex = position * 3;
        if (startIndex < itemCount) {
            item1 = products.get(startIndex);
        }
        ++startIndex;
        if (startIndex < itemCount) {
            item2 = products.get(startIndex);
        }
        ++startIndex;
        if (startIndex < itemCount) {
            item3 = products.get(startIndex);
        }
        ViewHolder viewHolder;
        // A new row view is inflated, and its cells are sized and looked up once; recycled rows
        // reuse the ViewHolder stored in the tag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_listview_photo_item, null);
            convertView.setPadding(leftPadding, 0, 0, 0);
            viewHolder = new ViewHolder();
            viewHolder.cell1 = convertView.findViewById(R.id.photo_1);
            viewHolder.cell1Holder.monthText = (TextView) viewHolder.cell1.findViewById(R.id.month_name);
            viewHolder.cell1Holder.imageView = (ImageView) viewHolder.cell1.findViewById(R.id.small_image);
            viewHolder.cell1Holder.dateText = (TextView) viewHolder.cell1.findViewById(R.id.date_time);
            viewHolder.cell1.setLayoutParams(rowParams);
            // The image gets the full cell size, so every thumbnail is square whatever its source.
            viewHolder.cell1Holder.imageView.setLayoutParams(cellParams);

            viewHolder.cell2 = convertView.findViewById(R.id.photo_2);
            viewHolder.cell2Holder.monthText = (TextView) viewHolder.cell2.findViewById(R.id.month_name);
            viewHolder.cell2Holder.imageView = (ImageView) viewHolder.cell2.findViewById(R.id.small_image);
            viewHolder.cell2Holder.dateText = (TextView) viewHolder.cell2.findViewById(R.id.date_time);
            viewHolder.cell2.setLayoutParams(rowParams);
            viewHolder.cell2Holder.imageView.setLayoutParams(cellParams);

            viewHolder.cell3 = convertView.findViewById(R.id.photo_3);
            viewHolder.cell3Holder.monthText = (TextView) viewHolder.cell3.findViewById(R.id.month_name);
            viewHolder.cell3Holder.imageView = (ImageView) viewHolder.cell3.findViewById(R.id.small_image);
            viewHolder.cell3Holder.dateText = (TextView) viewHolder.cell3.findViewById(R.id.date_time);
            viewHolder.cell3.setLayoutParams(rowParams);
            viewHolder.cell3Holder.imageView.setLayoutParams(cellParams);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Cells without a product are set GONE, and cells with one are made VISIBLE again, since a
        // recycled row may have hidden them.
        if (item1 == null) {
            viewHolder.cell1.setVisibility(View.GONE);
        } else {
            viewHolder.cell1.setVisibility(View.VISIBLE);
            bindCell(position, 1, item1, viewHolder);
        }

        if (item2 == null) {
            viewHolder.cell2.setVisibility(View.GONE);
        } else {
            viewHolder.cell2.setVisibility(View.VISIBLE);
            bindCell(position, 2, item2, viewHolder);
        }

        if (item3 == null) {
            viewHolder.cell3.setVisibility(View.GONE);
        } else {
            viewHolder.cell3.setVisibility(View.VISIBLE);
            bindCell(position, 3, item3, viewHolder);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag was set in bindCell to the product this cell shows.
        PhotoProduct product = (PhotoProduct) v.getTag();
        Intent intent = new Intent(activity, FamilyDetailsActivity.class);
        intent.putExtra("productId", product.productId);
        intent.putExtra("type", product.type);

        // The intent is not started here: the detail request runs first, and OpenDetailCallback
        // opens the intent only if the response allows it.
        requestClient.loadDetail(new FoodDetailRequest(product.productId, product.type, 0), new OpenDetailCallback(
                this, intent));
    }

}
