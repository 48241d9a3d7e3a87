/*
 * Plain holder for one navigation entry's icon, title and detail text.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.graphics.drawable.Drawable;

public class NavigationItem {

    public Drawable icon;
    public String title;
    public String detail;

}
