/* Stand-in for android-wheel's scroll listener (kankan.wheel.widget, not served by Maven Central). */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
