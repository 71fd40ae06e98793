/*
 * Starts the app the way a launcher does, checks the bottom tabs, and provides launch and layout
 * to the other test classes. launch clears EventBus's static default instance, resolves the
 * activity named by the package's launch intent, builds it and lays it out at a fixed 1080 x 1920.
 * shown then finds the one visible fragment among those tagged tab0 to tab3.
 */
package minebex.comic.boards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welrira.media.picker.app.MediaPickerApp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import minebex.comic.boards.fragment.Page1Fragment;
import minebex.comic.boards.fragment.SetFragment;
import minebex.comic.boards.fragment.Tab1Fragment;
import minebex.comic.boards.fragment.Tab2Fragment;

/**
 * The app's start on its host: the launcher activity that the manifest names, as a launcher opens
 * it. startsOnTheHomeTab, run alone (mvn -B test -Dtest=StartTest#startsOnTheHomeTab), clicks
 * nothing and leaves a screenshot of the first screen in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** What earlier tests left on the event bus goes, as in a new process. */
    public static void freshEventBus() throws Exception {
        // Nulling the static default instance makes the next EventBus.getDefault() build a new
        // bus, dropping registrations left by earlier tests in the same JVM.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A fresh start of the app, laid out. */
    public static FragmentActivity launch() throws Exception {
        freshEventBus();
        Application app = RuntimeEnvironment.getApplication();
        // The package's launch intent names the activity a launcher would start, and its component
        // gives the class to build.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast fails if the launcher is not a FragmentActivity, which the tab helpers need for
        // its fragment manager.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        layout(activity);
        return activity;
    }

    /** Lays the activity's window out at 1080 x 1920 pixels. */
    public static View layout(Activity activity) {
        // Pending main-looper work, such as committed fragment transactions, runs before
        // measuring, so the laid-out views are the current ones.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static Fragment shown(FragmentActivity activity) {
        Fragment shown = null;
        // Checks tags tab0 to tab3. A second visible fragment fails the test, and none gives null.
        for (int i = 0; i < 4; i++) {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragment != null && !fragment.isHidden()) {
                assertEquals("one tab shows", null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    @Test
    public void startsOnTheHomeTab() throws Exception {
        // The manifest's application class is MediaPickerApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MediaPickerApp);
        FragmentActivity activity = launch();
        assertTrue(shown(activity) instanceof Page1Fragment);

        View root = layout(activity);
        Bitmap screen = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Writes relative to the working directory, so the target folder must already exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void bottomTabsSwitchBetweenTheFourTabs() throws Exception {
        FragmentActivity activity = launch();
        // Ends on home, so switching back to the first tab is checked too.
        int[] tabs = {R.id.tab_create, R.id.tab_dub, R.id.tab_set, R.id.tab_home};
        Class<?>[] fragments = {Tab1Fragment.class, Tab2Fragment.class, SetFragment.class, Page1Fragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            assertEquals(fragments[i], shown(activity).getClass());
            // The clicked tab button is also marked selected.
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }
}
