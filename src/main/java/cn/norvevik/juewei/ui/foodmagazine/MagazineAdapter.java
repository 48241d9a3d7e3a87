/*
 * Supplies the magazine gallery with cover cells sized to a fixed share of the screen, 75% of its
 * width and 60% of its height. The constructor prepares one default cover bitmap, scaled and
 * centre-cropped to that box, and each newly inflated cell starts with it. getView then asks
 * ImageLoader to show the real cover image and fills in the name and author texts.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.CoverItem;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.jwdde.R;

import java.util.List;

public class MagazineAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Activity activity;
    private List<CoverItem> magazines;

    /**
     * Every inflated cell uses this as its placeholder, so it is decoded once per adapter.
     */
    private Bitmap defaultBitmap;

    private final float pictureWidthRatio = 0.75f;
    private final float pictureHeightRatio = 0.6f;

    public MagazineAdapter(Activity activity, List<CoverItem> magazines) {
        inflater = activity.getLayoutInflater();
        this.activity = activity;
        this.magazines = magazines;

        defaultBitmap = loadCoverBitmap(activity.getResources(), R.drawable.pic_magazine_default);
    }

    /**
     * Scales the resource to the target width, keeping its aspect ratio, then crops the vertical
     * middle if it is taller than the target height. On a 1080x1920 screen the box is 810x1152: a
     * 600x900 image scales to 810x1215 and is cropped to 810x1152, starting 31 pixels down.
     */
    private Bitmap loadCoverBitmap(Resources resources, int resId) {

        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        int w = bitmap.getWidth();
        float viewWidth = screenWidth * pictureWidthRatio;
        float viewHeight = screenHeight * pictureHeightRatio;

        if (w != viewWidth) {
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap, (int) viewWidth, (int) (bitmap.getHeight() * viewWidth / bitmap.getWidth()), true);
            // The source is recycled as soon as the scaled copy exists, and the scaled copy
            // likewise once it is cropped, so only the returned bitmap stays live.
            bitmap.recycle();

            if (bitmap1.getHeight() > viewHeight) {
                Bitmap bitmap2 = Bitmap.createBitmap(bitmap1, 0, (bitmap1.getHeight() - (int) viewHeight) / 2, (int) viewWidth, (int) viewHeight);
                bitmap1.recycle();
                return bitmap2;
            } else {
                return bitmap1;
            }
        } else {
            return bitmap;
        }
    }

    @Override
    public int getCount() {
        return magazines == null ? 0 : magazines.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null; a click finds its item in the fragment's magazines list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resources resources = activity.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float viewWidth = screenWidth * pictureWidthRatio;
        float viewHeight = screenHeight * pictureHeightRatio;

        ViewHolder holder;
        // Cells are recycled through the ViewHolder tag. Only new cells get the Gallery layout
        // size, the placeholder bitmap and the cover's fixed size.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_magazine_item, null);
            convertView.setLayoutParams(new Gallery.LayoutParams((int) viewWidth, (int) viewHeight));

            ImageView imageView = (ImageView) convertView.findViewById(R.id.magazine_pic);
            imageView.setImageBitmap(defaultBitmap);

            convertView.setTag(holder);
            holder.coverView = (ImageView) convertView.findViewById(R.id.magazine_pic);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) viewWidth, (int) viewHeight);
            holder.coverView.setLayoutParams(params);
            holder.authorPortraitView = (ImageView) convertView.findViewById(R.id.magazine_author_portrait);
            holder.authorNameView = (TextView) convertView.findViewById(R.id.magazine_author_name);
            holder.nameView = (TextView) convertView.findViewById(R.id.magazine_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CoverItem magazine = magazines.get(position);
        // This runs on every bind, new or recycled, so each cell is rebound to its own position's
        // cover, name and nickname.
        ImageLoader.displayDefault(holder.coverView, magazine.coverImage);
        holder.nameView.setText(magazine.name);
        holder.authorNameView.setText(magazine.nickname);
        return convertView;
    }
}
