/*
 * Feeds a chat ListView from a list of Message2 items. There are two row types: messages whose
 * sourceId equals the logged-in user's id use the right-hand layout, and all others use the
 * left-hand layout. Rows are recycled through a MessageViewHolder kept in the view tag. Image
 * messages are sized to a third of the screen width, keep their aspect ratio, load a thumbnail and
 * report clicks to the hosting MessageDetailActivity. Text messages are rendered with expression
 * spans.
 */
package cn.norvevik.juewei.ui.home;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.util.ExpressionSpanner;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.List;

public class MessageDetailAdapter extends BaseAdapter {
    
    /* 消息数据 */
    private List<Message2> messages;
    
    /* 上下文 */
    private Activity context;
    
    /* 个人ID */
    private int selfSourceId;
    
    /* 图片宽度 */
    private int imageSize;
    
    /* 构造适配器 */
    public MessageDetailAdapter(Activity context, List<Message2> messages) {
        this.context = context;
        this.messages = messages;
        // Read once at construction; every row's sourceId is compared with it to pick the side.
        this.selfSourceId = UserSession.getUserId(context);
        // Image width in pixels, for example 1080 / 3 = 360 on a 1080-pixel-wide screen.
        this.imageSize = context.getResources().getDisplayMetrics().widthPixels / 3;
    }
    
    /* 生成图片缩略图地址 */
    private String toThumbnailUrl(String imageUrl) {
        // Inserts "m_" before the last path segment, so "a/b/c.jpg" becomes "a/b/m_c.jpg". With no
        // slash, lastIndexOf gives -1 and "c.jpg" becomes "m_c.jpg". Null yields an empty string.
        if (imageUrl == null) {
            return "";
        } else {
            final int nameIndex = imageUrl.lastIndexOf("/");
            return imageUrl.substring(0, nameIndex + 1) + "m_" + imageUrl.substring(nameIndex + 1);
        }
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows.
        if (messages == null || messages.size() == 0) {
            return 0;
        } else {
            return messages.size();
        }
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
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Must return 0 or 1 to stay below getViewTypeCount. The ListView then hands back only a
        // recycled view of the same type, so a cached left layout is never reused for a right row.
        final Message2 message = messages.get(position);
        return message.sourceId == selfSourceId ? 1 : 0;
    }
    
    /* 初始化Holder */
    private void initViewHolder(View view, MessageViewHolder holder) {
        holder.timeView = (TextView) view.findViewById(R.id.message_time);
        holder.contentView = (TextView) view.findViewById(R.id.message_content);
        holder.imageView = (ImageView) view.findViewById(R.id.message_image);
    }
    
    /**
     * The context must be a MessageDetailActivity, since getView casts it to one to act as the
     * image click listener.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 页面
        final MessageDetailActivity activity = (MessageDetailActivity) context;
        // 消息
        final Message2 message = messages.get(position);
        // 初始化
        MessageViewHolder holder = null;
        // View和Holder
        switch (getItemViewType(position)) {
            // A null view means nothing can be recycled: inflate the layout, create a holder and
            // tag the view with it. Otherwise reuse the tagged holder.
            case 0:
                if (view == null) {
                    holder = new MessageViewHolder();
                    view = context.getLayoutInflater().inflate(R.layout.adapter_msg_left, null);
                    view.setTag(holder);
                    initViewHolder(view, holder);
                } else {
                    holder = (MessageViewHolder) view.getTag();
                }
                break;
            case 1:
                if (view == null) {
                    holder = new MessageViewHolder();
                    view = context.getLayoutInflater().inflate(R.layout.adapter_msg_right, null);
                    view.setTag(holder);
                    initViewHolder(view, holder);
                } else {
                    holder = (MessageViewHolder) view.getTag();
                }
                break;
        }
        
        // 数据
        if (holder != null) {
            // 列表时刻
            final int timeVisible = message.isShowTime == 1 ? View.VISIBLE : View.GONE;
            holder.timeView.setVisibility(timeVisible);
            holder.timeView.setText(Utils.formatTimestamp(message.created, "MM月dd日 HH:mm"));
            // 列表内容
            if (message.type == 2) {
                // 图片消息
                final FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(imageSize, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Keeps the aspect ratio: with imageSize 360 and an 800×600 image, the height
                // becomes 360 * 600 / 800 = 270.
                if (message.width > 0) {
                    imageParams.height = (int) (imageSize * message.height / message.width);
                } else {
                    // Without a usable width the box falls back to a 2:3 shape, for example 360 *
                    // 3 / 2 = 540.
                    imageParams.height = imageSize * 3 / 2;
                }
                holder.imageView.setLayoutParams(imageParams);
                // Sets a plain colour before loading, so a recycled row does not show the previous
                // image while the thumbnail loads.
                holder.imageView.setImageResource(R.color.happy_main_color);
                ImageLoader.displayDefault(holder.imageView, toThumbnailUrl(message.content));
                holder.imageView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.GONE);
                holder.contentView.setText("");
                // Stores the row position under letter_item_id so the activity's click handler can
                // tell which message was tapped.
                holder.imageView.setTag(R.id.letter_item_id, position);
                holder.imageView.setOnClickListener(activity);
            } else {
                // Clears the bitmap and, further down, the click listener, so a recycled image row
                // does not keep an old picture or stay clickable.
                holder.imageView.setImageBitmap(null);
                holder.imageView.setVisibility(View.GONE);
                holder.contentView.setVisibility(View.VISIBLE);
                final SpannableString spannable = ExpressionSpanner.buildExpressionText(context, message.content);
                holder.contentView.setText(spannable);
                holder.imageView.setOnClickListener(null);
            }
        }
        return view;
    }
}
