/*
 * Caches the title and check box views of one list row.
 */
package cn.norvevik.juewei.ui.home;

import android.widget.CheckBox;
import android.widget.TextView;

class ItemHolder
{
  TextView title;
  CheckBox checkBox;
}
