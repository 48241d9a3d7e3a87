/*
 * Stand-in for android-wheel's ArrayWheelAdapter (kankan.wheel.widget.adapters, not served by
 * Maven Central): one centred TextView per array item.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {

    final Context context;
    final T[] items;
    int textSize = 24;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * An index outside the array throws here, unlike android-wheel's text adapter, which returns
     * null for it.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setText(String.valueOf(items[index]));
        configureTextView(text);
        return text;
    }

    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setText("");
        configureTextView(text);
        return text;
    }

    protected void configureTextView(TextView text) {
        text.setTextColor(0xFF101010);
        text.setTextSize(textSize);
        text.setGravity(Gravity.CENTER);
        text.setLines(1);
    }
}
