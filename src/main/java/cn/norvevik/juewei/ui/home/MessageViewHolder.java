/*
 * Caches a message row's time, text and image views so recycled rows skip lookups.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

class MessageViewHolder {
    
    /* 消息时间 */
    TextView timeView;
    
    /* 消息内容 */
    TextView contentView;
    
    /* 图片视图 */
    ImageView imageView;
    
}
