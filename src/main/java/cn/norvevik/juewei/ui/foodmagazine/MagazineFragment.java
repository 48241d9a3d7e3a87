/*
 * Shows the magazine list in one of two styles, a cover gallery or a shelf list, toggled by a
 * switch button. After the view is built, onActivityCreated turns off sliding-menu drags over the
 * content and starts the list request. The request's callback fills both views' adapters and the
 * magazines field that the click listener reads. Hiding and showing the fragment toggles the menu
 * drag mode back and forth.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.component.MyGallery;
import cn.norvevik.juewei.db.entity.CoverItem;
import cn.norvevik.juewei.net.periodical.PeriodicalListPresenter;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.jwdde.R;

import com.slidingmenu.lib.SlidingMenu;

import java.util.List;

public class MagazineFragment extends Fragment implements View.OnClickListener {

    MyGallery gallery;
    ListView shelfList;

    /**
     * false means the gallery is showing and true the shelf list; the page starts in gallery mode
     * because onCreateView hides the shelf.
     */
    private boolean styleSwitched = false;

    List<CoverItem> magazines;

    /**
     * A click opens the magazine at its position in magazines, which stays null until the list
     * callback succeeds.
     */
    AdapterView.OnItemClickListener itemClickListener = new MagazineItemClickListener(this);

    AdapterView.OnItemSelectedListener itemSelectedListener = new MagazineItemSelectedListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_magazine, null);
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        textView.setText(R.string.food_magazine);
        ((View) textView.getParent()).setBackgroundResource(R.drawable.pic_magazine_top_bg);
        convertView.findViewById(R.id.magazine_style_switch).setOnClickListener(this);
        gallery = (MyGallery) convertView.findViewById(R.id.magazines);
        gallery.setOnItemSelectedListener(itemSelectedListener);
        gallery.setOnItemClickListener(itemClickListener);
        shelfList = (ListView) convertView.findViewById(R.id.shelf_list);
        shelfList.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getSlidingMenu casts the host activity to MainActivity, so this fragment needs that
        // activity.
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        loadMagazines();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Drags open the menus again (MainActivity's starting mode) while another page is shown.
        getSlidingMenu().setTouchModeAbove(hidden ? SlidingMenu.TOUCHMODE_MARGIN : SlidingMenu.TOUCHMODE_NONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.magazine_style_switch:
                // Each click swaps the visibility of the two styles and records the new one.
                if (styleSwitched) {
                    styleSwitched = false;
                    gallery.setVisibility(View.VISIBLE);
                    shelfList.setVisibility(View.GONE);
                } else {
                    styleSwitched = true;
                    gallery.setVisibility(View.GONE);
                    shelfList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void loadMagazines() {
        PeriodicalListPresenter presenter = new PeriodicalListPresenter(getActivity());
        // The callback receives the same presenter so it can read the result once the request
        // succeeds.
        presenter.loadList(0, new MagazineListCallback(this, presenter));
    }

    protected SlidingMenu getSlidingMenu() {
        return ((MainActivity) getActivity()).getMenu();
    }
}
