/*
 * Drives the food-family screens end to end under Robolectric: publishing posts with photos,
 * places and labels, the feed page inside the main screen, the post detail with likes and
 * comments, the city picker, the watermark camera and the photo album. Each screen is built with
 * the intent the app would pass, and next() turns the intent an activity started into the
 * following activity, so a flow can chain across several screens. Results travel back through
 * receiveResult, using the request intent that peekNextStartedActivity captured before the child
 * was built. State is shared through the logged-in user in UserSession, the "onceShow" preferences
 * and the backend server, so tests that need a post log in and create one first. DevicePhotos
 * answers MediaStore queries from a static path list that devicePhotos() refills.
 */
package cn.norvevik.juewei.ui.foodfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.juewei.PushService;
import cn.norvevik.juewei.TestSupport;
import cn.norvevik.juewei.api.CommentPresenter;
import cn.norvevik.juewei.api.CommentRequest;
import cn.norvevik.juewei.api.LocationRepository;
import cn.norvevik.juewei.api.ShowProductUploadRequest;
import cn.norvevik.juewei.api.UploadShowProductPresenter;
import cn.norvevik.juewei.db.entity.LocationInfo;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.MainActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;
import cn.norvevik.server.BackendServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The food-family pages, as the app starts them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPagesTest extends TestSupport {

    /**
     * Writes a 40x30 bitmap filled with one colour as a quality-90 JPEG into a new temp file and
     * returns its absolute path. Because every call makes a fresh file, tests can rename, read or
     * upload the result without touching another test's photo.
     */
    static String photo() throws Exception {
        File f = File.createTempFile("food", ".jpg");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xffcc8844);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getAbsolutePath();
    }

    /** Publishes a post through the publish screen, as the camera hands its photo on. */
    PublishFoodActivity publish(String text) throws Exception {
        // The publish screen takes its photos from the "selectImagePath" string-list extra, so the
        // list is built here exactly as the camera would hand it on.
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo());
        PublishFoodActivity a = Robolectric.buildActivity(PublishFoodActivity.class,
                new Intent().putStringArrayListExtra("selectImagePath", paths)).setup().get();
        // The post is released only after the screen's location lookup has set locationName, so
        // the published post carries that location.
        until(() -> a.locationName != null);
        a.contentEdit.setText(text);
        // The activity is returned unfinished by this helper; callers check isFinishing or the
        // feed to see whether the release went through.
        a.findViewById(R.id.btn_release).performClick();
        return a;
    }

    /** The main screen with the feed page opened from the side menu (after the menu has shown its first page). */
    FamilyFoodFragment feed() throws Exception {
        // setup() runs create, start and resume, so the side menu exists before page() (from
        // TestSupport) opens the feed entry by its id and name.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return page(main, R.id.menu_family, "menu_family");
    }

    /** The activity that the given one started, created and shown as the system would. */
    static Activity next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next start. Callers that must later pass the same intent to receiveResult peek it
        // before calling next.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The component's class name chooses which activity to build, and the started intent is
        // passed on so its extras reach the new screen as they would at runtime.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The feed with the post of the given text loaded; taps its row. */
    /** The feed, once it shows the given post first. */
    static FamilyFoodFragment showing(final FamilyFoodFragment page, final String text) throws Exception {
        // The feed lists the newest post first, so this waits until the head row's desc equals the
        // given text, not merely until any row appears.
        until(() -> page.foods.size() > 0 && text.equals(page.foods.get(0).desc));
        return page;
    }

    /**
     * Waits for the post to head the feed, then for the list to lay out a data row below its
     * headers, clicks that row and builds the detail activity the click started.
     */
    static FamilyDetailsActivity openFromFeed(final FamilyFoodFragment page, final String text) throws Exception {
        showing(page, text);
        final ListView list = page.foodList.getRefreshableView();
        // Child views exist only after layout; without this wait getChildAt could return a header
        // or null instead of the post's row.
        until(() -> list.getChildCount() > list.getHeaderViewsCount());
        // Headers take the first positions, so the first data row sits at the header count: with
        // one header the post is at position 1 and child index 1.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getChildAt(row), row, row);
        return (FamilyDetailsActivity) next(page.getActivity());
    }

    /**
     * Checks that a release first shows a local preview at the top of the feed, that the server's
     * copy then takes its place, and that a message broadcast slides in the message bar.
     */
    @Test
    public void publishedPostShowsInTheFeedAtOnceThenFromTheServer() throws Exception {
        login(context, "feed-user");
        final FamilyFoodFragment page = feed();
        Activity publish = publish("红烧肉真好吃");
        // A successful release closes the publish screen straight away, before the server has
        // answered.
        assertTrue(publish.isFinishing());
        // The head row must be the very publishFood object, which shows the feed inserted its own
        // preview rather than a fetched copy.
        until(() -> page.publishFood != null && page.foods.get(0) == page.publishFood);
        // The preview has id 0; a nonzero id means the server's copy has replaced it.
        until(() -> page.foods.get(0).id != 0);
        assertEquals("红烧肉真好吃", page.foods.get(0).desc);
        ListView list = page.foodList.getRefreshableView();
        until(() -> list.getChildCount() > list.getHeaderViewsCount());
        TextView content = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_content);
        assertEquals("红烧肉真好吃", content.getText().toString());

        // a new message slides the message bar in; tapping it opens the message panel
        View bar = page.getView().findViewById(R.id.rlayout_msg);
        // The bar's x before any message is its hidden position; sliding in moves it left, so a
        // smaller x proves the slide ran.
        float hidden = bar.getX();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("android.action.jw.message"));
        // Advancing the paused main looper by 1500 ms lets the slide animation's frames run before
        // the position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(bar.getX() < hidden);
        bar.performClick();
        // Tapping the bar has to open the main screen's side menu, where the message panel lives.
        assertTrue(((MainActivity) page.getActivity()).getMenu().isMenuShowing());
    }

    /**
     * Checks the city picker's located city, scrolling and search filter, then that the picked
     * city is written into the feed, its request and the preferences.
     */
    @Test
    public void cityPickedFromTheFeedFiltersItAndIsKept() throws Exception {
        final FamilyFoodFragment page = feed();
        page.getView().findViewById(R.id.tv_selectAdd).performClick();
        // Peeking leaves the intent queued so next() can still build the picker, and the same
        // intent is later handed to receiveResult as the request.
        Intent toPicker = shadowOf(page.getActivity()).peekNextStartedActivity();
        final CityListActivity picker = (CityListActivity) next(page.getActivity());
        // The picker sets located once its location lookup is done; only then does the
        // current-city text show 深圳市.
        until(() -> picker.located);
        assertEquals("深圳市", picker.currentCityText.getText().toString());
        // The full city count is kept to check later that clearing the search brings back the
        // whole list without repeats.
        int all = picker.cityList.size();
        ListView list = (ListView) picker.findViewById(R.id.stickyListView);
        View screen = picker.getWindow().getDecorView();
        // Drawing the decor view into a screen-sized bitmap runs real draw passes, so the list
        // creates and positions its rows before and after scrolling.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        screen.draw(canvas);
        // Eight scrolls of half the list's height each move the list far enough that the first
        // visible position must be past zero.
        for (int i = 0; i < 8; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        screen.draw(canvas);
        assertTrue("scrolled", list.getFirstVisiblePosition() > 0);
        EditText search = (EditText) picker.findViewById(R.id.search_box);
        search.setText("长");
        // Idling the main looper lets the filter's posted work finish before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        screen.draw(canvas);
        // Three children on screen match the three cities that contain 长.
        assertEquals(3, list.getChildCount());
        assertEquals("[长春, 长沙, 长治]", picker.cityList.stream().map(c -> c.getAsString("name")).collect(java.util.stream.Collectors.toList()).toString());
        // Typing 长沙 and then deleting its second character leaves 长 again through an edit rather
        // than setText; the filtered list must be the same three cities.
        search.setText("长沙");
        search.getText().delete(1, 2);
        assertEquals("[长春, 长沙, 长治]", picker.cityList.stream().map(c -> c.getAsString("name")).collect(java.util.stream.Collectors.toList()).toString());
        search.setText("");
        // With the search cleared the list must hold exactly the starting count, so re-filtering
        // has added no city twice.
        assertEquals("cleared search lists each city once", all, picker.cityList.size());
        // Filtering again makes the click below land on the filtered list rather than the full
        // one.
        search.setText("长");

        // Position 1 of the filtered list is its second entry, 长沙, which is why the expected city
        // is 长沙.
        list.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        String city = "长沙";
        // Delivers the picker's result code and intent to the feed's activity the way the system
        // would after the picker finishes.
        shadowOf(page.getActivity()).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(city, ((TextView) page.getView().findViewById(R.id.tv_selectAdd)).getText().toString());
        // The request keeps the city without 市: 长沙 has none and stays 长沙, while 深圳市 would become
        // 深圳.
        assertEquals(city.replace("市", ""), page.foodRequest.city);
        // The pick is stored under familyCity in onceShow, so a later feed starts with the same
        // city.
        assertEquals(city, context.getSharedPreferences("onceShow", 0).getString("familyCity", null));
    }

    /** Types and taps 发送 on the input screen that the detail just opened; hands its result back. */
    static InputActivity write(FamilyDetailsActivity detail, String text) throws Exception {
        // Peeked before next() consumes it, so the same request intent can carry the input
        // screen's result back to the detail.
        Intent toInput = shadowOf(detail).peekNextStartedActivity();
        InputActivity input = (InputActivity) next(detail);
        input.contentInput.setText(text);
        tap(input.findViewById(R.id.btn_send));
        assertTrue(input.isFinishing());
        // Handing the result back is what makes the detail send the typed comment, so this must
        // come after the input screen has finished.
        shadowOf(detail).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        return input;
    }

    /**
     * Checks liking, commenting through the input screen, the point earned, unliking, and that the
     * feed row picks up the new counts when the detail returns.
     */
    @Test
    public void detailTakesALikeAndACommentWrittenOnTheInputScreen() throws Exception {
        login(context, "detail-user");
        publish("酸菜鱼");
        final FamilyFoodFragment page = feed();
        final FamilyDetailsActivity detail = openFromFeed(page, "酸菜鱼");
        until(() -> detail.commentsLoaded);
        // A freshly published post has no comments yet, so the comment list starts empty.
        assertTrue(detail.adapter.getGroups().isEmpty());

        detail.listView.getRefreshableView().findViewById(R.id.img_love).performClick();
        // Likes are kept as ",[id]" entries in one string; matching with the brackets keeps id 12
        // from matching inside ",[123]".
        until(() -> UserSession.loadUser(context).productShowLikes.contains(",[" + detail.product.id + "]"));
        assertEquals("1", detail.loveCountText.getText().toString());

        // The points are read before commenting so the single point the comment earns can be
        // checked exactly.
        final int points = UserSession.loadUser(context).point;
        detail.findViewById(R.id.et_input_content).performClick();
        write(detail, "好吃");
        until(() -> detail.product.commentSum == 1);
        // the comment earns a point once the server has taken it
        until(() -> UserSession.loadUser(context).point == points + 1);
        // a second tap takes the like back
        detail.listView.getRefreshableView().findViewById(R.id.img_love).performClick();
        until(() -> !UserSession.loadUser(context).productShowLikes.contains(",[" + detail.product.id + "]"));
        assertEquals("0", detail.loveCountText.getText().toString());
        detail.finish();
        // Returning the detail's result to the feed is what updates the row: one comment and,
        // after the like was taken back, zero likes.
        shadowOf(page.getActivity()).receiveResult(new Intent(page.getActivity(), FamilyDetailsActivity.class),
                shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(1, page.foods.get(0).commentSum);
        assertEquals(0, page.foods.get(0).likeSum);
    }

    /**
     * Creates 21 comments on one post, then checks paging: pulling up adds the 21st and pulling
     * down reloads only the first 20.
     */
    @Test
    public void pullingDownAfterASecondPageOfCommentsShowsTheFirstPageAgain() throws Exception {
        login(context, "chatty");
        publish("麻婆豆腐");
        final int id = showing(feed(), "麻婆豆腐").foods.get(0).id;
        // Twenty-one comments are one more than a page of 20, so a second page exists with exactly
        // one comment.
        for (int i = 0; i < 21; i++) {
            final CommentPresenter post = new CommentPresenter(context);
            post.load(new CommentRequest(UserSession.getUserId(context), 0, id, 2, "第" + i + "条", 0), new EmptyApiCallback());
            // Each comment waits for the presenter's result of 1 before the next is sent, so the
            // server receives them in order 第0条 to 第20条.
            until(() -> post.getResult() == 1);
        }
        final FamilyDetailsActivity detail = Robolectric.buildActivity(FamilyDetailsActivity.class,
                new Intent().putExtra("productId", id).putExtra("type", 2)).setup().get();
        // The detail is opened by id alone and its first page holds 20 of the 21 comments.
        until(() -> detail.commentsLoaded && detail.adapter.getGroups().size() == 20);
        PullRefreshListener pull = new PullRefreshListener(detail);
        // Pulling up fetches page two and appends its single comment, giving 21.
        pull.onPullUpToRefresh(detail.listView);
        until(() -> detail.adapter.getGroups().size() == 21);
        // Pulling down reloads page one and replaces the list instead of appending to it, so the
        // count drops back to 20.
        pull.onPullDownToRefresh(detail.listView);
        until(() -> detail.adapter.getGroups().size() == 20);
        // The adapter reports two more groups than the comment list holds: 20 comments give 22.
        assertEquals(22, detail.adapter.getGroupCount());
        // Comments come newest first, so the last one written, 第20条, heads the reloaded page.
        assertEquals("第20条", detail.adapter.getGroups().get(0).content);
    }

    /**
     * Checks that a row's place chip lists that place's posts, that following the place is stored
     * on the user, and that the feed's follow button then lists followed places' posts.
     */
    @Test
    public void placeChipListsThePlacesPostsAndFollowsThePlace() throws Exception {
        login(context, "place-user");
        publish("肠粉");
        final FamilyFoodFragment page = showing(feed(), "肠粉");
        final ListView list = page.foodList.getRefreshableView();
        until(() -> list.getChildCount() > list.getHeaderViewsCount());
        // tv_msgAdd on the first data row opens the post list for the row's place.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.tv_msgAdd).performClick();
        final FamilytTogetherActivity together = (FamilytTogetherActivity) next(page.getActivity());
        final TextView header = (TextView) together.findViewById(R.id.tv_showtext);
        until(() -> header.getText().length() > 0);
        // The header starts with the place name in quotes after 在 and two spaces, here 深圳市.
        assertTrue(header.getText().toString(), header.getText().toString().startsWith("在  “深圳市”找到"));
        assertEquals("肠粉", together.foodList.get(0).desc);

        together.findViewById(R.id.img_attention).performClick();
        // Following stores the place as ",[深圳市]" in the user's attendlocations.
        until(() -> UserSession.loadUser(context).attendlocations.contains(",[深圳市]"));

        // the feed's follow button then lists the posts of followed places
        page.foods.clear();
        page.getView().findViewById(R.id.img_attention).performClick();
        until(() -> page.foods.size() > 0);
        assertEquals("肠粉", page.foods.get(0).desc);
        // Viewing followed places is remembered as isLookAttention in onceShow.
        assertTrue(context.getSharedPreferences("onceShow", 0).getBoolean("isLookAttention", false));
    }

    /** A publish screen with a photo and the first place that its place dialog lists picked. */
    static PublishFoodActivity placePicked() throws Exception {
        // Builds a publish screen with one photo, opens its place dialog once the location is
        // known, clicks the first place after the headers and confirms.
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo());
        final PublishFoodActivity a = Robolectric.buildActivity(PublishFoodActivity.class,
                new Intent().putStringArrayListExtra("selectImagePath", paths)).setup().get();
        until(() -> a.locationName != null);
        a.findViewById(R.id.layout_address).performClick();
        final FoodLocationDialog dialog = a.foodLocationDialog;
        // The dialog fills poiList from a nearby-place search; clicking before it arrives would
        // pick nothing.
        until(() -> dialog.poiList.size() > 0);
        ListView list = dialog.listView.getRefreshableView();
        int row = list.getHeaderViewsCount();
        list.performItemClick(null, row, row);
        // Confirming closes the dialog and writes the picked place into the publish screen.
        dialog.findViewById(R.id.btn_ensure).performClick();
        return a;
    }

    @Test
    public void placePickedInTheDialogIsThePostsPlace() throws Exception {
        login(context, "place-picker");
        PublishFoodActivity a = placePicked();
        // poiList entry 0 is the place the helper clicked, since its click position is the header
        // count.
        String name = a.foodLocationDialog.poiList.get(0).getName();
        assertEquals(name, a.addressText.getText().toString());

        a.contentEdit.setText("早茶");
        a.findViewById(R.id.btn_release).performClick();
        // The place travels with the post to the server and comes back as the feed row's location.
        final FamilyFoodFragment page = showing(feed(), "早茶");
        assertEquals(name, page.foods.get(0).location);
    }

    @Test
    public void placePickedThenRemovedIsNotPublished() throws Exception {
        login(context, "place-remover");
        PublishFoodActivity a = placePicked();
        // Closing the address drops both the place name and its position from the post.
        tap(a.findViewById(R.id.img_close_address));
        // The address line returns to its prompt text 请选择地点...
        assertEquals("请选择地点..", a.addressText.getText().toString());
        a.contentEdit.setText("夜宵");
        a.findViewById(R.id.btn_release).performClick();
        final FamilyFoodFragment page = showing(feed(), "夜宵");
        // Concatenating location and position checks both in one assert: any non-empty value in
        // either would make the sum non-empty.
        assertEquals("", page.foods.get(0).location + page.foods.get(0).position);
    }

    /**
     * Checks paging through watermarks, a shot delivered to the picture callback, and that
     * confirming opens the publish screen with a saved, non-empty photo.
     */
    @Test
    public void cameraPictureWithAWatermarkOpensThePublishScreen() throws Exception {
        // Storage is reported as mounted so the camera has somewhere to save the picture.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final FamilyFoodFragment page = feed();
        page.getView().findViewById(R.id.img_photo).performClick();
        WaterCameraActivity camera = (WaterCameraActivity) next(page.getActivity());
        android.support.v4.view.ViewPager marks = (android.support.v4.view.ViewPager) camera.findViewById(R.id.waterCamera_viewPager);
        // Paging out to mark 4 and back to mark 1 creates and drops pages, so the check below
        // tests the mark the shot will use after paging.
        marks.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        marks.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the shot takes the mark shown", camera.waterViews.get(0).isAttachedToWindow());
        camera.findViewById(R.id.waterCamera_btn_takePicture).performClick();
        // the camera's JPEG, as a device delivers it to the picture callback
        new PictureTakenCallback(camera).onPictureTaken(java.nio.file.Files.readAllBytes(new File(photo()).toPath()), null);
        shadowOf(Looper.getMainLooper()).idle();
        camera.findViewById(R.id.img_ok).performClick();
        assertTrue(camera.isFinishing());
        // The publish intent comes from the camera, which has finished itself.
        Intent publish = shadowOf(camera).getNextStartedActivity();
        assertEquals(PublishFoodActivity.class.getName(), publish.getComponent().getClassName());
        // The saved photo's path is the first entry of selectImagePath, and its file must have
        // content.
        File photo = new File(publish.getStringArrayListExtra("selectImagePath").get(0));
        assertTrue(photo.length() > 0);
    }

    /** The device's picture store, as MediaStore answers for it. */
    public static class DevicePhotos extends Provider {
        /**
         * Static so devicePhotos() and tests can fill or empty it without reaching the provider
         * instance that Robolectric creates.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 0; i < paths.size(); i++) {
                // Ids start at 1, so two paths give the rows (1, p0 path) and (2, p1 path).
                cursor.addRow(new Object[] { i + 1, paths.get(i) });
            }
            return cursor;
        }
    }

    /** Two photos in the device's "Food" folder. */
    void devicePhotos() throws Exception {
        // Prepares a mounted storage state, moves two fresh photos into a "Food" folder under the
        // cache directory, and registers DevicePhotos under the MediaStore authority so the album
        // reads them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(context.getCacheDir(), "Food");
        folder.mkdirs();
        // Earlier tests may have left paths in the static list, so it is emptied before the two
        // photos are added.
        DevicePhotos.paths.clear();
        for (int i = 0; i < 2; i++) {
            File f = new File(folder, "p" + i + ".jpg");
            // renameTo moves the temp photo into the folder, so the album sees files named p0.jpg
            // and p1.jpg in Food.
            new File(photo()).renameTo(f);
            DevicePhotos.paths.add(f.getAbsolutePath());
        }
        // Registering under MediaStore.AUTHORITY sends the app's media queries to DevicePhotos.
        Robolectric.setupContentProvider(DevicePhotos.class, MediaStore.AUTHORITY);
    }

    /**
     * Checks that the album opened from the camera closes both screens and starts the publish
     * screen with the picked photo.
     */
    @Test
    public void albumOpenedFromTheCameraHandsItsPicksToANewPublishScreen() throws Exception {
        devicePhotos();
        WaterCameraActivity camera = Robolectric.buildActivity(WaterCameraActivity.class).setup().get();
        camera.findViewById(R.id.img_photo).performClick();
        PhotoAlbumActivity album = (PhotoAlbumActivity) next(camera);
        ((GridView) album.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        // After the folder at position 0 is opened, gv_photo lists that folder's photos.
        GridView photos = (GridView) album.findViewById(R.id.gv_photo);
        // A real cell view from the adapter is passed so the click handler has the cell's own
        // views to mark as picked.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        album.findViewById(R.id.btn_ensure).performClick();
        // Both the camera and the album finish, and the publish intent is started by the album.
        assertTrue(camera.isFinishing());
        assertTrue(album.isFinishing());
        Intent publish = shadowOf(album).getNextStartedActivity();
        assertEquals(PublishFoodActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(photos.getAdapter().getItem(0), publish.getStringArrayListExtra("selectImagePath").get(0));
    }

    /**
     * Checks the comment screen's photo panel after picking two album photos: the bar sits on the
     * panel, the thumbnails do not overlap, and deleting one leaves the other.
     */
    @Test
    public void twoPhotosPickedForACommentSitSideBySideAndOneIsDeleted() throws Exception {
        devicePhotos();
        InputActivity input = Robolectric.buildActivity(InputActivity.class, new Intent().putExtra("type", 1)).setup().get();
        tap(input.btnPhotoAlbum);
        // Peeked before next() takes it, so the album's result can be delivered with the same
        // request.
        Intent toAlbum = shadowOf(input).peekNextStartedActivity();
        PhotoAlbumActivity album = (PhotoAlbumActivity) next(input);
        ((GridView) album.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        GridView photos = (GridView) album.findViewById(R.id.gv_photo);
        for (int i = 0; i < 2; i++) {
            // Each of the two photos is clicked once with its own cell view, giving two picks in
            // album order.
            photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
        }
        album.findViewById(R.id.btn_ensure).performClick();
        shadowOf(input).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        // run(100) comes from the shared test support and is called before layout positions are
        // read.
        run(100);
        assertEquals("the bar sits on the photo panel", input.layoutPhotos.getTop(), input.findViewById(R.id.layout_bar).getBottom());
        ViewGroup row = (ViewGroup) input.findViewById(R.id.layout_images);
        View first = row.getChildAt(0), second = row.getChildAt(1);
        // Both thumbnails have width and the second starts at or after the first's right edge, so
        // they sit side by side.
        assertTrue(first.getWidth() > 0 && second.getWidth() > 0 && second.getLeft() >= first.getRight());
        tap(first.findViewById(R.id.img_delete));
        assertEquals(1, row.getChildCount());
        // The remaining thumbnail is the one that was second, and it is still on screen.
        assertTrue(second.isShown());
    }

    /**
     * Checks that album picks are appended after the post's existing photo and that confirming an
     * empty album leaves the photos unchanged.
     */
    @Test
    public void photosPickedInTheAlbumJoinThePostAndAnEmptyAlbumLeavesThem() throws Exception {
        devicePhotos();
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo());
        PublishFoodActivity publish = Robolectric.buildActivity(PublishFoodActivity.class,
                new Intent().putStringArrayListExtra("selectImagePath", paths)).setup().get();
        // With one photo the grid's position 1 is the add cell, which opens a dialog offering the
        // album.
        publish.photoGrid.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        Intent toAlbum = shadowOf(publish).peekNextStartedActivity();
        PhotoAlbumActivity album = (PhotoAlbumActivity) next(publish);
        ((GridView) album.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        GridView photos = (GridView) album.findViewById(R.id.gv_photo);
        // Picks the second device photo, so the appended path must equal the adapter's item 1.
        photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 1);
        album.findViewById(R.id.btn_ensure).performClick();
        shadowOf(publish).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(2, publish.imagePaths.size());
        assertEquals(paths.get(0), publish.imagePaths.get(0));
        assertEquals(photos.getAdapter().getItem(1), publish.imagePaths.get(1));
        // Two photos plus the add cell make three grid cells.
        assertEquals(3, publish.photoGrid.getAdapter().getCount());

        // Emptying the provider's list makes the next album open with no photos.
        DevicePhotos.paths.clear();
        // With two photos the add cell has moved to position 2.
        publish.photoGrid.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
        toAlbum = shadowOf(publish).peekNextStartedActivity();
        album = (PhotoAlbumActivity) next(publish);
        // Confirming with nothing picked must not replace or clear the post's photos.
        album.findViewById(R.id.btn_ensure).performClick();
        shadowOf(publish).receiveResult(toAlbum, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals("an empty album keeps the post's photos", 3, publish.photoGrid.getAdapter().getCount());
    }

    /**
     * Checks that after a shot the camera survives going to the background and back: the shutter
     * returns, the confirm button hides, and the watermark bitmap is still usable for a second
     * shot.
     */
    @Test
    public void cameraBackFromTheBackgroundShootsAgainAndKeepsItsWatermark() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers one camera with id 0 so opening a camera can find it.
        ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        ActivityController<WaterCameraActivity> controller = Robolectric.buildActivity(WaterCameraActivity.class).setup();
        WaterCameraActivity camera = controller.get();
        ((ViewPager) camera.findViewById(R.id.waterCamera_viewPager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        byte[] jpeg = java.nio.file.Files.readAllBytes(new File(photo()).toPath());
        camera.findViewById(R.id.waterCamera_btn_takePicture).performClick();
        new PictureTakenCallback(camera).onPictureTaken(jpeg, null);
        // After a shot the shutter button is hidden while the picture waits for confirmation.
        assertEquals(View.GONE, camera.findViewById(R.id.waterCamera_btn_takePicture).getVisibility());
        // Pause, stop, restart, start and resume are the lifecycle calls an activity gets when it
        // leaves for the background and returns.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.waterCamera_btn_takePicture).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.img_ok).getVisibility());
        // A recycled mark bitmap could not be drawn onto the next picture, so it must still be
        // live here.
        assertFalse("the mark keeps its bitmap", camera.waterViews.get(0).getImageBitmap().isRecycled());

        // The second shot must save a non-empty file just as a first one would.
        camera.findViewById(R.id.waterCamera_btn_takePicture).performClick();
        new PictureTakenCallback(camera).onPictureTaken(jpeg, null);
        camera.findViewById(R.id.img_ok).performClick();
        assertTrue(camera.isFinishing());
        Intent publish = shadowOf(camera).getNextStartedActivity();
        assertTrue(new File(publish.getStringArrayListExtra("selectImagePath").get(0)).length() > 0);
    }

    /**
     * Checks that a detail opened with only the post's id and type 2 fetches the post before
     * showing it.
     */
    @Test
    public void detailOpenedByIdsFetchesThePostFirst() throws Exception {
        login(context, "by-id");
        publish("云吞面");
        final FamilyFoodFragment page = showing(feed(), "云吞面");
        final FamilyDetailsActivity detail = Robolectric.buildActivity(FamilyDetailsActivity.class,
                new Intent().putExtra("productId", page.foods.get(0).id).putExtra("type", 2)).setup().get();
        // product stays null until the fetch returns, so both the post and the comments must have
        // loaded.
        until(() -> detail.product != null && detail.commentsLoaded);
        // tv_content is the first such view in the list, the post's own text at the top.
        TextView content = (TextView) detail.listView.getRefreshableView().findViewById(R.id.tv_content);
        assertEquals("云吞面", content.getText().toString());
    }

    /**
     * Checks that emoji cells insert their bracketed names from both pages and that the last cell
     * of a page deletes.
     */
    @Test
    public void emojiCellsInsertTheirNamesAcrossPagesAndTheLastCellDeletes() throws Exception {
        InputActivity input = Robolectric.buildActivity(InputActivity.class, new Intent().putExtra("type", 2)).setup().get();
        String[] names = context.getResources().getStringArray(R.array.expression_names);
        // instantiateItem builds the page's view directly, so its grid can be clicked without
        // laying out the pager.
        GridView first = (GridView) ((View) input.viewPager.getAdapter().instantiateItem(input.viewPager, 0))
                .findViewById(R.id.gridview);
        first.performItemClick(null, 0, 0);
        input.viewPager.setCurrentItem(1);
        GridView second = (GridView) ((View) input.viewPager.getAdapter().instantiateItem(input.viewPager, 1))
                .findViewById(R.id.gridview);
        // Cell 0 on the second page inserts names[27], so the first page covers names 0 to 26.
        second.performItemClick(null, 0, 0);
        // For example, with names[0] as "a" and names[27] as "b" the text must read "[a][b]".
        String text = "[" + names[0] + "][" + names[27] + "]";
        assertEquals(text, input.contentInput.getText().toString());
        // Cell 27 is a page's last cell; it removes text from the end, so what is left is shorter
        // and still begins with the first name.
        second.performItemClick(null, 27, 27);
        String left = input.contentInput.getText().toString();
        assertTrue(left, left.length() < text.length() && left.startsWith("[" + names[0] + "]"));
    }

    /**
     * Checks that sending a comment while logged out opens the login screen, and that publishing
     * without a photo shows a toast and stays open.
     */
    @Test
    public void sendingNeedsALoginAndPublishingNeedsAPhoto() throws Exception {
        UserSession.logout(context);
        InputActivity input = Robolectric.buildActivity(InputActivity.class).setup().get();
        input.contentInput.setText("好吃");
        // Without a user the input screen stays open and starts LoginActivity instead of returning
        // a comment.
        input.findViewById(R.id.btn_send).performClick();
        assertFalse(input.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());

        login(context, "no-photo");
        // No selectImagePath extra means the publish screen has no photos.
        PublishFoodActivity publish = Robolectric.buildActivity(PublishFoodActivity.class).setup().get();
        publish.contentEdit.setText("没有图");
        publish.findViewById(R.id.btn_release).performClick();
        assertFalse(publish.isFinishing());
        // The toast 图片至少发布一张 is the only feedback; the screen does not finish.
        assertEquals("图片至少发布一张", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Checks that a place the search cannot find can be added from the dialog, and that a new
     * dialog's search then returns it first.
     */
    @Test
    public void placeNotFoundAnywhereCanBeAddedAndIsFoundNextTime() throws Exception {
        login(context, "place-adder");
        final PublishFoodActivity a = Robolectric.buildActivity(PublishFoodActivity.class).setup().get();
        until(() -> a.locationName != null);
        a.findViewById(R.id.layout_address).performClick();
        final FoodLocationDialog dialog = a.foodLocationDialog;
        until(() -> dialog.poiList.size() > 0);
        dialog.searchEdit.setText("阿婆私房菜");
        // Only an ENTER key-down is dispatched here; it starts the search.
        dialog.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // addLayout becomes visible when the search finds no place, offering to add the typed
        // name.
        until(() -> dialog.addLayout.getVisibility() == View.VISIBLE);
        dialog.findViewById(R.id.img_select).performClick();
        dialog.findViewById(R.id.btn_ensure).performClick();
        assertEquals("阿婆私房菜", a.addressText.getText().toString());

        // A second dialog built from the activity's own coordinates and city searches the same
        // area as the first.
        final FoodLocationDialog again = new FoodLocationDialog(a, -1, a.longitude, a.latitude, a.city);
        again.show();
        until(() -> again.poiList.size() > 0);
        again.searchEdit.setText("阿婆");
        again.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The hidden progress bar marks the search as done, so poiList holds its results rather
        // than the nearby list.
        until(() -> again.poiList.size() > 0 && again.progressBar.getVisibility() == View.GONE);
        assertEquals("阿婆私房菜", again.poiList.get(0).getName());
    }

    /**
     * Checks that a down and an up press of ENTER run one search, so no place name is listed
     * twice.
     */
    @Test
    public void oneEnterPressInThePlaceSearchListsEachPlaceOnce() throws Exception {
        final PublishFoodActivity a = Robolectric.buildActivity(PublishFoodActivity.class).setup().get();
        until(() -> a.locationName != null);
        a.findViewById(R.id.layout_address).performClick();
        final FoodLocationDialog dialog = a.foodLocationDialog;
        until(() -> dialog.poiList.size() > 0);
        dialog.searchEdit.setText("卤味");
        dialog.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        dialog.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        until(() -> dialog.poiList.size() > 0 && dialog.progressBar.getVisibility() == View.GONE);
        // run(200) comes from the shared test support and is called before the names are read.
        run(200);
        List<String> names = dialog.poiList.stream().map(LocationInfo::getName).collect(java.util.stream.Collectors.toList());
        assertTrue(names.toString(), names.contains("卤味鸭脖(福华路店)"));
        // A set of the names must be as large as the list: a duplicated search would list a name
        // such as 卤味鸭脖(福华路店) twice and make the set smaller.
        assertEquals(names.toString(), new java.util.HashSet<String>(names).size(), names.size());
    }

    /**
     * Checks that a second user's reply to the author's comment is shown nested under that comment
     * and stays nested when the post is reloaded.
     */
    @Test
    public void replyToAnotherUsersCommentIsNestedUnderIt() throws Exception {
        login(context, "cook");
        publish("担担面");
        final FamilyDetailsActivity mine = openFromFeed(feed(), "担担面");
        until(() -> mine.commentsLoaded);
        mine.findViewById(R.id.et_input_content).performClick();
        write(mine, "自己做的");
        until(() -> mine.product.commentSum == 1);

        // Logging in as another user makes the author's comment someone else's, so tapping it
        // prepares a reply.
        login(context, "guest");
        final FamilyDetailsActivity other = Robolectric.buildActivity(FamilyDetailsActivity.class,
                new Intent().putExtra("productId", mine.product.id).putExtra("type", 2)).setup().get();
        until(() -> other.commentsLoaded && other.adapter.getGroups().size() == 1);
        // Group position 1 holds the author's comment, as the child count read at position 1 later
        // confirms.
        View row = other.adapter.getGroupView(1, true, null, other.listView.getRefreshableView());
        row.findViewById(R.id.img_love).performClick();
        InputActivity input = write(other, "看着就香");
        // The input hint names the author being replied to, 回复:cook.
        assertEquals("回复:cook", input.contentInput.getHint().toString());
        until(() -> other.product.commentSum == 2);
        // The reply is kept in the first comment's userComments, not as a new top-level comment.
        assertEquals("看着就香", other.adapter.getGroups().get(0).userComments.get(0).content);

        final FamilyDetailsActivity again = Robolectric.buildActivity(FamilyDetailsActivity.class,
                new Intent().putExtra("productId", mine.product.id).putExtra("type", 2)).setup().get();
        until(() -> again.commentsLoaded && again.adapter.getGroups().size() == 1);
        // A fresh detail loads from the server and still shows one top-level comment with one
        // reply under it.
        assertEquals(1, again.adapter.getChildrenCount(1));
    }

    /**
     * Checks that a label picked while publishing shows as a chip on the feed row and that tapping
     * the chip lists topics for that label.
     */
    @Test
    public void labelPickedOnPublishShowsOnTheRowAndListsItsTopics() throws Exception {
        login(context, "label-user");
        // the startup sync stores the labels
        Robolectric.buildService(PushService.class).create();
        // The label pages read what the service stored, so the wait ends once LocationRepository
        // returns any rows.
        until(() -> new LocationRepository(context).getAll().size() > 0);
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo());
        PublishFoodActivity publish = Robolectric.buildActivity(PublishFoodActivity.class,
                new Intent().putStringArrayListExtra("selectImagePath", paths)).setup().get();
        // btn_label shows the label pages; page 0's grid is built directly and its first cell
        // clicked.
        publish.findViewById(R.id.btn_label).performClick();
        ViewPager pages = (ViewPager) publish.findViewById(R.id.viewPager);
        GridView labels = (GridView) ((View) pages.getAdapter().instantiateItem(pages, 0)).findViewById(R.id.gridview);
        labels.performItemClick(labels.getAdapter().getView(0, null, labels), 0, 0);
        // itemStatuses holds the picked label, whose name the row's chip must show.
        String name = publish.itemStatuses.get(0).name;
        publish.contentEdit.setText("水煮鱼");
        publish.findViewById(R.id.btn_release).performClick();

        final FamilyFoodFragment page = showing(feed(), "水煮鱼");
        final ListView list = page.foodList.getRefreshableView();
        until(() -> list.getChildCount() > list.getHeaderViewsCount());
        // The chip is looked up in the row by view id 0.
        TextView chip = (TextView) list.getChildAt(list.getHeaderViewsCount()).findViewById(0);
        assertEquals(name, chip.getText().toString().trim());
        chip.performClick();
        final FamilytTogetherActivity together = (FamilytTogetherActivity) next(page.getActivity());
        final TextView header = (TextView) together.findViewById(R.id.tv_showtext);
        until(() -> header.getText().length() > 0);
        // The header must read 找到, a positive count without a leading zero, then the label in
        // quotes: 找到 3个… matches, 找到 0个… does not.
        assertTrue(header.getText().toString(), header.getText().toString().matches("找到 [1-9]\\d*个与“" + name + "”相关的话题"));
        assertEquals("水煮鱼", together.foodList.get(0).desc);
    }

    /**
     * Checks a detail to input to camera chain: the taken photo is returned to the input screen,
     * sent with the comment, and served back from the server with the reloaded comment.
     */
    @Test
    public void photoTakenOnTheInputScreenIsUploadedWithTheComment() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login(context, "photo-commenter");
        publish("叉烧饭");
        final FamilyDetailsActivity detail = openFromFeed(feed(), "叉烧饭");
        until(() -> detail.commentsLoaded);
        detail.findViewById(R.id.img_photo).performClick();
        // Both request intents are peeked before next() takes them, so each result can be handed
        // back to the screen that asked.
        Intent toInput = shadowOf(detail).peekNextStartedActivity();
        InputActivity input = (InputActivity) next(detail);
        input.findViewById(R.id.btn_takePhoto).performClick();
        Intent toCamera = shadowOf(input).peekNextStartedActivity();
        WaterCameraActivity camera = (WaterCameraActivity) next(input);
        camera.findViewById(R.id.waterCamera_btn_takePicture).performClick();
        new PictureTakenCallback(camera).onPictureTaken(java.nio.file.Files.readAllBytes(new File(photo()).toPath()), null);
        camera.findViewById(R.id.img_ok).performClick();
        // The camera's result reaches the input screen first, so the photo is attached before the
        // text is sent.
        shadowOf(input).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        input.contentInput.setText("配图");
        input.findViewById(R.id.btn_send).performClick();
        // The input screen's result then reaches the detail, which sends the comment with its
        // photo.
        shadowOf(detail).receiveResult(toInput, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        until(() -> detail.product.commentSum == 1);

        final FamilyDetailsActivity again = Robolectric.buildActivity(FamilyDetailsActivity.class,
                new Intent().putExtra("productId", detail.product.id).putExtra("type", 2)).setup().get();
        until(() -> again.commentsLoaded && again.adapter.getGroups().size() == 1);
        String url = again.adapter.getGroups().get(0).pics.get(0).imagePath;
        // Opening the comment picture's URL and reading one byte shows the server stored and
        // serves the uploaded file.
        assertTrue(url, new java.net.URL(url).openStream().read() >= 0);
    }

    /**
     * Uploads 21 posts directly, then checks that the feed's first page holds 20 and that pulling
     * up appends the oldest post after the last row.
     */
    @Test
    public void pullingUpAppendsThePageAfterTheLastRow() throws Exception {
        login(context, "prolific");
        for (int i = 0; i < 21; i++) {
            UploadShowProductPresenter upload = new UploadShowProductPresenter(context);
            // The upload reads its photo from the streams map, one fresh JPEG under the name
            // p.jpg.
            upload.streams = new HashMap<String, InputStream>();
            upload.streams.put("p.jpg", new FileInputStream(photo()));
            // A one-element array lets the anonymous callback set a flag that the lambda below can
            // read.
            final boolean[] done = new boolean[1];
            upload.load(new ShowProductUploadRequest(UserSession.getUserId(context), "第" + i + "道", "", ""),
                    new EmptyApiCallback() {
                        @Override
                        public void onFinish() {
                            done[0] = true;
                        }
                    });
            // Each upload finishes before the next starts, so ids and order follow 第0道 to 第20道.
            until(() -> done[0]);
        }
        final FamilyFoodFragment page = feed();
        // Newest first: 第20道 heads a page of 20, and 第0道 is left for the next page.
        until(() -> page.foods.size() == 20 && "第20道".equals(page.foods.get(0).desc));
        int last = page.foods.get(19).id;
        new FoodListRefreshListener(page).onPullUpToRefresh(page.foodList);
        until(() -> page.foods.size() > 20);
        // The appended row is older than the page's last row, so its id is smaller.
        assertTrue(page.foods.get(20).id < last);
        assertEquals("第0道", page.foods.get(20).desc);
    }

    /**
     * Checks that tapping a photo on the publish screen opens the zoomed pager and that its delete
     * button removes the photo and closes the pager.
     */
    @Test
    public void photoTappedOnPublishZoomsOpenAndItsDeleteRemovesIt() throws Exception {
        ArrayList<String> paths = new ArrayList<String>();
        paths.add(photo());
        PublishFoodActivity publish = Robolectric.buildActivity(PublishFoodActivity.class,
                new Intent().putStringArrayListExtra("selectImagePath", paths)).setup().get();
        View cell = publish.photoGrid.getAdapter().getView(0, null, publish.photoGrid);
        publish.photoGrid.performItemClick(cell, 0, 0);
        // Advancing the looper by 1000 ms lets the opening animation finish before visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, publish.hackyViewPager.getVisibility());
        View page = (View) publish.hackyViewPager.getAdapter().instantiateItem(publish.hackyViewPager, 0);
        page.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(publish.imagePaths.isEmpty());
        assertEquals(View.GONE, publish.hackyViewPager.getVisibility());
        // With no photos left the grid holds only its add cell.
        assertEquals("only the add cell is left", 1, publish.photoGrid.getAdapter().getCount());
    }

    /**
     * Checks that a release failing because the server is down removes only its own preview row
     * from the feed.
     */
    @Test
    public void failedPublishDropsOnlyItsPreviewRow() throws Exception {
        login(context, "unlucky");
        publish("先发一道");
        final FamilyFoodFragment page = showing(feed(), "先发一道");
        int rows = page.foods.size();
        // Stopping the backend makes the next release fail; startBackend in the finally block
        // brings it back for later tests even when an assert fails.
        BackendServer.stop();
        try {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(photo());
            PublishFoodActivity a = Robolectric.buildActivity(PublishFoodActivity.class,
                    new Intent().putStringArrayListExtra("selectImagePath", paths)).setup().get();
            a.contentEdit.setText("发不出去");
            a.findViewById(R.id.btn_release).performClick();
            // The failure toast 很遗憾，发表失败 shows that the release has been answered.
            until(() -> "很遗憾，发表失败".equals(ShadowToast.getTextOfLatestToast()));
            // The feed has as many rows as before, so the failed preview is gone and the earlier
            // post is still at the top.
            assertEquals(rows, page.foods.size());
            assertEquals("先发一道", page.foods.get(0).desc);
        } finally {
            startBackend();
        }
    }
}
