/*
 * Click handler that opens the user page activity for the fragment's cover, passing the cover id
 * under the "userId" extra.
 */
package cn.norvevik.juewei.ui.foodstreet;

import android.content.Intent;
import android.view.View;

import cn.norvevik.juewei.ui.foodhappy.AnotherPageActivity;

class OpenUserPageListener implements View.OnClickListener {

    OpenUserPageListener(StreetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AnotherPageActivity.class);
        // Read at click time, so it follows the fragment's current cover.
        intent.putExtra("userId", fragment.cover.id);
        fragment.startActivity(intent);
    }

    final StreetFragment fragment;
}
