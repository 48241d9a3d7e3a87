/*
 * Wheel adapter for string items that draws the selected item in a highlight colour and every item
 * in sans-serif at text size 21.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SelectableWheelAdapter extends ArrayWheelAdapter<String> {

    /**
     * Index of the item being built; getItem sets it before calling the base class, so
     * configureTextView can tell which item it styles.
     */
    int currentPosition;
    /**
     * Starts at 0, so the first item is highlighted until setSelectedPosition is called.
     */
    int selectedPosition;
    final EditActivity activity;

    public SelectableWheelAdapter(EditActivity activity, Context context,
                                  String[] items) {
        super(context, items);
        this.activity = activity;
        setTextSize(21);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        this.currentPosition = index;
        return super.getItem(index, convertView, parent);
    }

    /**
     * Takes effect only when the wheel rebuilds its item views, which is why AddressWheelListener
     * sets the adapter again afterwards.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    protected void configureTextView(TextView text) {
        super.configureTextView(text);
        // highlight the selected item
        if (currentPosition == selectedPosition) {
            text.setTextColor(0xff44b449);
        }
        text.setTypeface(Typeface.SANS_SERIF);
    }
}
