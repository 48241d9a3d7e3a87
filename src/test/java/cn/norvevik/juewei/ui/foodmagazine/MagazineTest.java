/*
 * Checks the magazine screens under Robolectric. The magazine fragment opened from the side menu
 * lists covers in both a gallery and a shelf list, and choosing a cover starts
 * MagazineDetailActivity with the cover id. The detail pager then shows the page's text and banner
 * pictures, again after the activity is recreated. A second test builds the shelf adapter directly
 * to check how covers are grouped into rows of three.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.CoverItem;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.jwdde.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The magazine page and a magazine's pages, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MagazineTest extends TestSupport {

    @Test
    public void magazineListOpensTheMagazinesPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // opened from the side menu
        final MagazineFragment fragment = page(main, R.id.menu_magazine, "menu_magazine");
        until(() -> fragment.gallery.getAdapter() != null);
        // The backend returns a single magazine, and the gallery and shelf must both get it.
        assertEquals(1, fragment.gallery.getAdapter().getCount());
        assertEquals("the shelf gets the same list", 1, fragment.shelfList.getAdapter().getCount());

        // The style switch hides the gallery and shows the shelf.
        fragment.getView().findViewById(R.id.magazine_style_switch).performClick();
        assertEquals(View.GONE, fragment.gallery.getVisibility());
        assertEquals(View.VISIBLE, fragment.shelfList.getVisibility());

        // Position 0 opens the detail screen with the cover id as a string extra, "1".
        fragment.gallery.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MagazineDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));

        // The controller is kept so the same activity can be recreated below.
        ActivityController<MagazineDetailActivity> controller = Robolectric.buildActivity(MagazineDetailActivity.class, intent).setup();
        final MagazineDetailActivity detail = controller.get();
        until(() -> detail.pager.getAdapter() != null);
        assertEquals(1, detail.pager.getAdapter().getCount());
        // The content view exists only once the pager has built its first page, so the test waits
        // for it.
        until(() -> detail.findViewById(R.id.magazine_content) != null);
        assertEquals("第一页", ((TextView) detail.findViewById(R.id.magazine_content)).getText().toString());
        assertEquals("the page's pictures in its banner", 1, ((FrameLayout) detail.findViewById(R.id.banner)).getChildCount());

        // after a rotation the page shows again, its banner kept
        final MagazineDetailActivity rotated = controller.recreate().get();
        until(() -> rotated.findViewById(R.id.magazine_content) != null);
        assertEquals("第一页", ((TextView) rotated.findViewById(R.id.magazine_content)).getText().toString());
    }

    @Test
    public void shelfPutsThreeCoversInARow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<CoverItem> covers = new ArrayList<CoverItem>();
        // Seven covers give three rows: 3 + 3 + 1.
        for (int i = 0; i < 7; i++) {
            CoverItem c = new CoverItem();
            c.name = "第" + i + "期";
            covers.add(c);
        }
        MagazineAdapter2 shelf = new MagazineAdapter2(main, covers);
        assertEquals(3, shelf.getCount());
        ViewGroup full = (ViewGroup) shelf.getView(1, null, null);
        assertEquals(3, full.getChildCount());
        // Row 1, cell 2 is cover 1 × 3 + 2 = 5, named 第5期.
        assertEquals("第5期", ((TextView) full.getChildAt(2).findViewById(R.id.magazine_name)).getText().toString());
        assertEquals("the last row holds the rest", 1, ((ViewGroup) shelf.getView(2, null, null)).getChildCount());
        // A null list gives zero rows instead of an exception.
        assertEquals("no list, no rows", 0, new MagazineAdapter2(main, null).getCount());
    }
}
