/*
 * Exercises the home, create and settings tabs through their views under native graphics. Each
 * test starts from StartTest.launch, so the event bus and layout are fresh. Each click is followed
 * by next, which drains the main looper and takes the started intent. start then checks that
 * intent's target, builds the activity and lays it out. The create tab's tiles go through a
 * storage permission dialog and a permission result that answer fakes, then a board that stroke
 * draws on and save reads back from the PNG path named in the toast. Comic lists are checked
 * against what SQLdm returns.
 */
package minebex.comic.boards;

import static com.welrira.media.picker.MediaPickerActivityTest.findText;
import static com.welrira.media.picker.MediaPickerActivityTest.row;
import static com.welrira.media.picker.MediaPickerActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welrira.media.picker.model.MediaModel;
import com.welrira.media.picker.model.MediaPickerParameter;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import minebex.comic.boards.activity.DetailActivity;
import minebex.comic.boards.activity.DrawActivity;
import minebex.comic.boards.activity.PsGraffitiActivity;
import minebex.comic.boards.activity.TypesActivity;
import minebex.comic.boards.ad.TTAdManagerHolder;
import minebex.comic.boards.adapter.ArticleAdapter;
import minebex.comic.boards.entity.DataModel;
import minebex.comic.boards.util.SQLdm;

/**
 * What the home, create and settings tabs do, driven through the views MainActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCreateSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by launch or openTab and read by the permission helpers, so each test must open the main
     * screen before using them.
     */
    private FragmentActivity main;

    private void openTab(int tab) throws Exception {
        main = StartTest.launch();
        main.findViewById(tab).performClick();
        StartTest.layout(main);
    }

    private static Intent next(Activity activity) {
        // Idles first so that starts posted to the main looper are recorded. Returns null when
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails on an intent aimed at another activity before building anything.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StartTest.layout(activity);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The child laid out with its left edge at left. */
    private static View childAt(RecyclerView list, int left) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getLeft() == left) return list.getChildAt(i);
        }
        // Null when no child starts at that left edge.
        return null;
    }

    @Test
    public void coverFlowCentresTurnsFadesOverlapsAndWraps() throws Exception {
        main = StartTest.launch();
        RecyclerView flow = main.findViewById(R.id.rcf);
        // The centred item is the last child, so it is drawn over its neighbours.
        View centre = flow.getChildAt(flow.getChildCount() - 1);
        // Neighbours sit half an item width from the centre, so adjacent items overlap by half.
        int interval = centre.getWidth() / 2;
        View right = childAt(flow, centre.getLeft() + interval);
        View left = childAt(flow, centre.getLeft() - interval);
        assertEquals(0, flow.getChildAdapterPosition(centre));
        assertEquals(1, flow.getChildAdapterPosition(right));
        // Position 4 to the left of position 0 shows the list wrapping from its first item to its
        // last.
        assertEquals("wraps around", 4, flow.getChildAdapterPosition(left));
        assertEquals(0, centre.getRotationY(), 0);
        assertEquals(1, centre.getAlpha(), 0);
        // Only the centre is flat and opaque. The right neighbour is turned, faded and shrunk.
        assertTrue(right.getRotationY() != 0 && right.getAlpha() < 1 && right.getScaleX() < 1);

        // Scrolling left by one interval brings the wrapped item 4 to the centre.
        flow.scrollBy(-interval, 0);
        assertEquals(4, flow.getChildAdapterPosition(flow.getChildAt(flow.getChildCount() - 1)));
    }

    @Test
    public void homeTileOpensItsCategoryAndBannerOpensItsComic() throws Exception {
        main = StartTest.launch();
        RecyclerView flow = main.findViewById(R.id.rcf);
        View centre = flow.getChildAt(flow.getChildCount() - 1);
        // Clicks the right neighbour, adapter position 1, which opens the category of type 1.
        childAt(flow, centre.getLeft() + centre.getWidth() / 2).performClick();
        Intent types = next(main);
        assertEquals(TypesActivity.class.getName(), types.getComponent().getClassName());
        assertEquals(1, types.getIntExtra("type", -1));

        DataModel comic = SQLdm.queryData().get(15);
        Banner<?, ?> banner = main.findViewById(R.id.banner);
        // getRealCount is compared with the 15 banner comics. findText returns the title's view,
        // and its parent is the clickable banner item.
        assertEquals(15, banner.getAdapter().getRealCount());
        ((View) findText(banner, comic.getTitle()).getParent()).performClick();
        DataModel shown = (DataModel) next(main).getSerializableExtra("model");
        assertEquals(comic.getTitle(), shown.getTitle());
    }

    @Test
    public void categoriesListTheirComicsAndDetailShowsOne() throws Exception {
        main = StartTest.launch();
        String[] categories = {"科幻", "纯爱", "悬疑", "热血", "恋爱", "搞笑", "武侠", "冒险", "格斗", "奇幻"};
        // Type -1 gives an empty list, so the inner loop never indexes categories with -1. Types 0
        // to 9 each list five comics of their own category.
        for (int type = -1; type < categories.length; type++) {
            TypesActivity.start(main, type);
            TypesActivity screen = start(TypesActivity.class, next(main));
            ArticleAdapter adapter = (ArticleAdapter) ((RecyclerView) screen.findViewById(R.id.rv)).getAdapter();
            assertEquals(type < 0 ? 0 : 5, adapter.getItemCount());
            for (DataModel model : adapter.getData()) assertEquals(categories[type], model.getCategory());
        }
        // A null category matches no comic.
        assertTrue(SQLdm.queryComicData(null).isEmpty());

        TypesActivity.start(main, 3);
        TypesActivity screen = start(TypesActivity.class, next(main));
        // Type 3 is 热血 in the list above, and its screen is titled 男生漫画.
        assertEquals("男生漫画", ((QMUITopBarLayout) screen.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        row(screen.findViewById(R.id.rv), 2).performClick();
        // Row 2 of the list is the third comic SQLdm returns for that category, in the same order.
        DataModel model = SQLdm.queryComicData("热血").get(2);
        DetailActivity detail = start(DetailActivity.class, next(screen));
        assertEquals(model.getTitle(), text(detail, R.id.tv_title));
        assertEquals("热血", text(detail, R.id.tv_category));
        assertEquals(model.getIntro(), text(detail, R.id.tv_intro));
        // The top bar's back item finishes the category screen.
        screen.findViewById(R.id.qmui_topbar_item_left_back).performClick();
        assertTrue(screen.isFinishing());
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // One down, one move to the midpoint and one up, at event times 0, 1 and 2, make a single
        // straight stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Saves the board and reads back the PNG that the toast names. */
    private static Bitmap save(Activity board) {
        board.findViewById(R.id.draw_save).performClick();
        // The toast text is the prefix 已保存到 followed by the saved file's path.
        String path = ShadowToast.getTextOfLatestToast().replace("已保存到", "");
        // The saved PNG must also have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        return BitmapFactory.decodeFile(path);
    }

    private View permissionDialog(RecyclerView tiles, int tile) {
        row(tiles, tile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is searched through its decor view so findText can reach its text and
        // buttons.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, app.getString(R.string.permission_storage)));
        return dialog;
    }

    /** Answers the permission request as the system does, through the activity's results. */
    private void answer(int result) {
        // The permission request is an activity start whose extras carry the requested names.
        Intent request = next(main);
        String names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.getStringArrayExtra(names));
        // Returns the same names with one result each, in the extras the request-permissions
        // contract reads. The looper is then drained so the callback runs.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(names, request.getStringArrayExtra(names))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawingWaitsForStorageThenDrawsInThePenColourAndSaves() throws Exception {
        openTab(R.id.tab_create);
        RecyclerView tiles = main.findViewById(R.id.rv);
        // Cancelling the dialog sends no permission request and starts nothing.
        findText(permissionDialog(tiles, 0), "取消").performClick();
        assertNull("cancelled", next(main));
        findText(permissionDialog(tiles, 0), "授权").performClick();
        // A denied answer also starts nothing, and each new try shows the dialog again.
        answer(PackageManager.PERMISSION_DENIED);
        assertNull("refused", next(main));
        findText(permissionDialog(tiles, 0), "授权").performClick();
        // answer only delivers the result, so the grant is set on the application too before the
        // granted answer.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);

        DrawActivity board = start(DrawActivity.class, next(main));
        ((ViewGroup) board.findViewById(R.id.pens)).getChildAt(1).performClick();
        // The second pen is expected to draw red. The stroke runs along y = 40 from x = 20 to 400.
        stroke(board.findViewById(R.id.draw_view), 20, 40, 400, 40);
        Bitmap drawn = save(board);
        // (200, 40) lies on the stroke, and (200, 200) is bare white background.
        assertEquals(Color.RED, drawn.getPixel(200, 40));
        assertEquals(Color.WHITE, drawn.getPixel(200, 200));
        board.findViewById(R.id.draw_clear).performClick();
        // Clear wipes the stroke, so a second save is white where the line was.
        assertEquals(Color.WHITE, save(board).getPixel(200, 40));
    }

    @Test
    public void graffitiPicksAPhotoAndSavesItWithTheDrawingOnIt() throws Exception {
        openTab(R.id.tab_create);
        findText(permissionDialog(main.findViewById(R.id.rv), 1), "授权").performClick();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(PackageManager.PERMISSION_GRANTED);
        // With the grant given, the tile opens the picker for a result, with type 1.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        MediaPickerParameter options = pick.intent.getParcelableExtra("MediaPickerOptions");
        assertEquals(1, options.getType());

        File photo = new File(app.getCacheDir(), "photo.png");
        // A solid blue 200 x 100 photo makes both the output size and the untouched area easy to
        // check.
        Bitmap blue = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaModel picked = new MediaModel();
        picked.setPath(photo.getPath());
        ArrayList<MediaModel> data = new ArrayList<>(List.of(picked));
        // Result code 4096 with the one-item list fakes the picker's answer, as in DubbingTest.
        shadowOf(main).receiveResult(pick.intent, 4096, new Intent().putParcelableArrayListExtra("MediaPickerData", data));

        PsGraffitiActivity graffiti = start(PsGraffitiActivity.class, next(main));
        View board = graffiti.findViewById(R.id.draw_view);
        // Strokes across the board's full width at half its height.
        stroke(board, 0, board.getHeight() / 2f, board.getWidth(), board.getHeight() / 2f);
        Bitmap saved = save(graffiti);
        // The save keeps the photo's own width of 200.
        assertEquals(200, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(100, 10));
        // Row 10 stays blue. Row 50, the middle of the 100-pixel photo, is where the stroke drawn
        // at half the board's height covered the blue.
        assertTrue(Color.blue(saved.getPixel(100, 50)) < 128);
    }

    @Test
    public void createTabGridShowsComics4To39AndMoreOpensTheFirstCategory() throws Exception {
        openTab(R.id.tab_create);
        RecyclerView grid = main.findViewById(R.id.rv1);
        // Polls until the grid holds 36 items: comics 4 to 39 of SQLdm.queryData inclusive, since
        // 39 - 4 + 1 = 36.
        waitFor(() -> grid.getAdapter().getItemCount() == 36);
        List<DataModel> all = SQLdm.queryData();
        // Grid item 35 is comic 39, and row 0 is comic 4.
        assertEquals(all.get(39).getTitle(), ((ArticleAdapter) grid.getAdapter()).getItem(35).getTitle());
        row(grid, 0).performClick();
        assertEquals(all.get(4).getTitle(), ((DataModel) next(main).getSerializableExtra("model")).getTitle());
        main.findViewById(R.id.qib1).performClick();
        // The more button opens category type 1.
        assertEquals(1, next(main).getIntExtra("type", -1));
    }

    private void assertIcon(int expected) {
        ImageView icon = main.findViewById(R.id.qib_personalized_ad);
        // Drawables from the same resource share a ConstantState, so comparing states checks which
        // icon is shown without comparing instances.
        assertEquals(ContextCompat.getDrawable(main, expected).getConstantState(), icon.getDrawable().getConstantState());
    }

    @Test
    public void settingsKeepTheAdsChoiceAndOpenFeedbackAboutAndRules() throws Exception {
        openTab(R.id.tab_set);
        assertIcon(R.mipmap.set_personalized_open);
        main.findViewById(R.id.qib_personalized_ad).performClick();
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        assertIcon(R.mipmap.set_personalized_closed);
        // A fresh launch still shows the closed icon, so the choice outlives the activity.
        openTab(R.id.tab_set);
        assertIcon(R.mipmap.set_personalized_closed);
        // The ad manager holder also reports the notice as off.
        assertFalse(TTAdManagerHolder.getNoticeState());

        main.findViewById(R.id.qib_advice).performClick();
        Activity feedback = start(minebex.comic.boards.activity.FeedbackActivity.class, next(main));
        feedback.findViewById(R.id.btn_submit).performClick();
        // Submitting empty feedback shows a dialog and keeps the screen open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("很好用");
        feedback.findViewById(R.id.btn_submit).performClick();
        Intent chooser = next(feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The typed text is sent as EXTRA_TEXT of the intent wrapped in a chooser, and the screen
        // then finishes.
        assertEquals("很好用", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());

        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.qib_about).performClick();
        Activity about = start(minebex.comic.boards.activity.AboutActivity.class, next(main));
        assertEquals("版本 1.0", text(about, R.id.tv_version));
        int[] rules = {R.id.qib_private, R.id.qib_user};
        // Paired by index with rules: the privacy button shows the privacy policy text, and the
        // user button shows the agreement.
        int[] texts = {R.string.privacy_policy, R.string.user_agreement};
        for (int i = 0; i < rules.length; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(rules[i]).performClick();
            Activity rule = start(minebex.comic.boards.activity.PrivacyActivity.class, next(main));
            assertEquals(app.getString(texts[i]), text(rule, R.id.tv_content));
        }
    }
}
