/*
 * Holds an avatar row's two views in the row's tag so they can be reused.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.component.RoundImageView;

class HeadViewHolder{
    RoundImageView headImage;//用户头像

    RoundImageView backgroundImage;//头像背景
}
