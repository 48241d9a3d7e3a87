/*
 * Holds the name, avatar and check box views of one SinaUser cell.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class InviteFriendViewHolder
{
    TextView name;
    ImageView avatar;
    CheckBox checkBox;
}
