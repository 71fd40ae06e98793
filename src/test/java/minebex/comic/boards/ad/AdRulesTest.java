/*
 * Exercises the ad gate that AdActivity puts in front of each tap, using two Robolectric screens
 * and an EventBus subscriber that counts the close events posted. Each test switches static state
 * in AdConfig and AdActivity, and can repoint App's context to one whose channel string is
 * "huawei". It then checks which screen got adCloseCallBack and whether an event was posted.
 * Teardown resets every static the tests touch, because the tests share them.
 */
package minebex.comic.boards.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import minebex.comic.boards.App;
import minebex.comic.boards.R;
import minebex.comic.boards.StartTest;

/**
 * The rules every ad-gated tap rests on, through AdActivity and AdConfig.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /** A screen that counts the ad closes that reach it. */
    public static class Asker extends AdActivity {
        /**
         * Incremented by each adCloseCallBack this instance receives; the tests read it to see
         * whether a tap was let through.
         */
        int closed;

        @Override
        protected void adCloseCallBack() {
            closed++;
        }

        @Override
        protected int getContentViewId() {
            return R.layout.activity_select_video;
        }

        @Override
        protected void init() {
        }
    }

    /**
     * A second AdActivity subclass whose class name differs from Asker's, so curVideoClass can aim
     * a close at one screen and not the other.
     */
    public static class OtherAsker extends Asker {
    }

    /** Counts what the ad service posts. */
    public static class Posted {
        int videoClosed;
        int dialogClosed;

        @Subscribe
        public void on(ADCloseEvent event) {
            videoClosed++;
        }

        @Subscribe
        public void on(ADDialogCloseEvent event) {
            dialogClosed++;
        }
    }

    private final Posted posted = new Posted();
    private Asker asker;
    private Asker other;

    @Before
    public void setUp() throws Exception {
        // Runs before registering and building, so subscribers and screens from an earlier test do
        // not count events posted in this one.
        StartTest.freshEventBus();
        EventBus.getDefault().register(posted);
        asker = Robolectric.buildActivity(Asker.class).setup().get();
        other = Robolectric.buildActivity(OtherAsker.class).setup().get();
    }

    @After
    public void restore() throws Exception {
        // These are statics shared by all tests; without resetting them, one test's switches would
        // leak into the next.
        AdConfig.adDisable = false;
        AdConfig.vacation = AdConfig.VACATION_OFF_WORK;
        AdActivity.lastShowDialog = 0;
        // Puts back the plain application, undoing any huaweiChannel set by a test.
        channel(RuntimeEnvironment.getApplication());
    }

    /** Points App.getContext() at a context whose channel string is the given one. */
    private static void channel(Context context) throws Exception {
        // Writes App's static context field by reflection. The second test shows that
        // AdConfig.isHuawei then follows the new context.
        Field field = App.class.getDeclaredField("context");
        field.setAccessible(true);
        field.set(null, context);
    }

    private static Context huaweiChannel() {
        Context app = RuntimeEnvironment.getApplication();
        Resources resources = app.getResources();
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        // Only R.string.channel is answered with "huawei"; any other id goes to
                        // the real resources, so layouts still inflate.
                        return id == R.string.channel ? "huawei" : super.getString(id);
                    }
                };
            }
        };
    }

    @Test
    public void aClosedVideoAdReachesOnlyTheScreenThatAsked() {
        asker.showVideoAd();
        assertEquals(1, posted.videoClosed);
        assertEquals(1, asker.closed);
        assertEquals(0, other.closed);
        // Once the close is delivered, curVideoClass is null again, so a later stray close has no
        // target.
        assertNull(AdActivity.curVideoClass);

        EventBus.getDefault().post(new ADCloseEvent());
        // With curVideoClass null the event reaches neither screen, so the sum stays at the one
        // earlier close.
        assertEquals("nobody asked", 1, asker.closed + other.closed);
        AdActivity.curVideoClass = OtherAsker.class.getName();
        EventBus.getDefault().post(new ADCloseEvent());
        assertEquals(1, asker.closed);
        assertEquals(1, other.closed);
    }

    @Test
    public void adDisableAndTheHuaweiChannelOutsideHolidaysSkipTheVideo() throws Exception {
        assertFalse(AdConfig.isHuawei());
        // With adDisable set, adCloseCallBack runs directly and nothing is posted: closed becomes
        // 1 and videoClosed stays 0.
        AdConfig.adDisable = true;
        asker.showVideoAd();
        assertEquals(1, asker.closed);
        assertEquals(0, posted.videoClosed);

        AdConfig.adDisable = false;
        channel(huaweiChannel());
        assertTrue(AdConfig.isHuawei());
        asker.showVideoAd();
        assertEquals(2, asker.closed);
        assertEquals(0, posted.videoClosed);
        // Huawei with VACATION_OFF_WORK skipped the ad (closed 2, videoClosed 0); VACATION_HOLIDAY
        // lets it run (closed 3, videoClosed 1).
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        asker.showVideoAd();
        assertEquals(3, asker.closed);
        assertEquals(1, posted.videoClosed);
    }

    @Test
    public void secondPageAdsWaitTheIntervalAndSkipWorkingHours() {
        FrameLayout banner = new FrameLayout(asker);
        asker.showSecondPage_OneBanner(banner);
        // The second call falls within AdDelay of the first, so only one ADDialogCloseEvent is
        // posted, and isShowDialog is false after the close.
        asker.showSecondPage_OneBanner(banner);
        assertEquals(1, posted.dialogClosed);
        assertFalse(asker.isShowDialog);

        // Moving lastShowDialog back by AdDelay makes the interval count as elapsed without
        // waiting.
        AdActivity.lastShowDialog -= AdActivity.AdDelay;
        asker.showSecondPage_OneBanner(banner);
        assertEquals(2, posted.dialogClosed);

        AdActivity.lastShowDialog -= AdActivity.AdDelay;
        // The interval has elapsed again, but VACATION_WORKING suppresses the dialog, so
        // dialogClosed stays at 2.
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        asker.showSecondPage_OneBanner(banner);
        assertEquals(2, posted.dialogClosed);
    }
}
