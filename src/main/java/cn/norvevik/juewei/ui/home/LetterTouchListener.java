/*
 * Turns a touch or drag on the letter bar into a section letter and scrolls the contact list to
 * it.
 */
package cn.norvevik.juewei.ui.home;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class LetterTouchListener implements View.OnTouchListener {

    final ContactListFragment fragment;

    LetterTouchListener(ContactListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The bar is split into equal slots, one per letter; e.g. a 440 px bar gives 20 px slots,
        // so a finger at y=65 picks index 3, "D".
        int itemHeight = view.getHeight() / fragment.sectionCount;
        int fingerY = (int) event.getY();
        int selectIndex = fingerY / itemHeight;
        Log.i("on touch", "fingerY=" + fingerY + ",selectIndex=" + selectIndex);
        // Touches above or below the bar, such as a drag that leaves it, are ignored.
        if (selectIndex < 0 || selectIndex > fragment.sectionCount - 1) {
            return false;
        }
        String letter = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                letter = ContactListFragment.LETTERS[selectIndex];
                fragment.scrollToLetter(letter);
                break;
            case MotionEvent.ACTION_MOVE:
                letter = ContactListFragment.LETTERS[selectIndex];
                fragment.scrollToLetter(letter);
                break;
        }
        // The event is never consumed here.
        return false;
    }
}
