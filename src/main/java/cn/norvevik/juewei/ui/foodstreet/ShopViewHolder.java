package cn.norvevik.juewei.ui.foodstreet;

import android.widget.TextView;

/** 商户列表项的视图缓存 */
class ShopViewHolder {
        /** 店面名称 */
        TextView nameView;
        /** 店面地址*/
        TextView addressView;
        /** 店面距离用户当前位置距离*/
        TextView distanceView;
    }
