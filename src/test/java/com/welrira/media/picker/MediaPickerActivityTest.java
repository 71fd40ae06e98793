/*
 * Drives MediaPickerActivity end to end under Robolectric against FakeMediaStore. Each test seeds
 * files, launches the activity with the parcelled contract intent, and runs the looper until the
 * adapter holds the expected count. It then clicks rows and checks pick numbers, results and
 * started intents. Helpers lay the list out at a fixed size so row views exist, and walk view
 * trees to find dialog buttons by their text.
 */
package com.welrira.media.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrira.media.picker.activity.MediaPickerActivity;
import com.welrira.media.picker.activity.PreviewImageActivity;
import com.welrira.media.picker.activity.PreviewVideoActivity;
import com.welrira.media.picker.adapter.BaseMediaPickerAdapter;
import com.welrira.media.picker.model.MediaPickerParameter;
import com.welrira.media.picker.result.MediaPickerResult;
import com.welrira.media.picker.result.contract.MediaPickerContract;
import com.welrira.media.picker.widget.LoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import cn.jzvd.JzvdStd;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FakeMediaStore store;
    private File dir;

    @Before
    public void setUp() {
        // A fresh store is installed for each test, so rows never carry over.
        store = FakeMediaStore.install();
        // Files go under the app's cache dir, which can be written without storage permission; the
        // folder test filters on this path.
        dir = new File(app.getCacheDir(), "DCIM");
        // As on a device: all-files access follows the permission until the user sets it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    /** Runs the main looper until the condition holds; the media queries run on their own thread. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 200 rounds of 10 ms, about two seconds, before failing. Idling the main
        // looper runs whatever the loader thread posted back.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The first view under root that shows this text. */
    public static View findText(View root, String text) {
        // contentEquals compares characters, so styled text still matches. The search is depth
        // first and returns the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The intent as another activity receives it on a device: through a Parcel. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // A write and read round trip makes the test fail if any extra, such as the parameter,
        // cannot be parcelled; setDataPosition(0) rewinds so reading starts at the beginning.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }

    private MediaPickerActivity launch(MediaPickerParameter parameter, int count) throws InterruptedException {
        Intent intent = parcelled(new MediaPickerContract().createIntent(app, parameter));
        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        waitFor(() -> adapter(activity).getItemCount() == count);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.mediaPicker_recycler);
    }

    private static BaseMediaPickerAdapter adapter(Activity activity) {
        return (BaseMediaPickerAdapter) list(activity).getAdapter();
    }

    /** The view of one row, after the list is laid out at 1080 pixels wide. */
    public static View row(RecyclerView list, int position) {
        // Idling first applies pending adapter updates. Rows below the 1920-pixel limit are not
        // bound, so asking for one gives a null holder and throws.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View item(Activity activity, int position, int id) {
        return row(list(activity), position).findViewById(id);
    }

    private static String num(Activity activity, int position) {
        return ((TextView) item(activity, position, R.id.mediaPicker_num_oval)).getText().toString();
    }

    private void addImages(String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            // date_modified falls 100, 99, 98 with the index; the tests expect the first name at
            // row 0.
            store.add("images", dir, names[i], "image/png", 2048, 0, 100 - i);
        }
    }

    @Test
    public void picksInOrderWithinMaxAndMinAndReturnsThePicks() throws Exception {
        // All-files access is granted, so loading starts on launch.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        addImages("a.png", "b.png", "c.png");
        MediaPickerParameter parameter = new MediaPickerParameter().picture().max(2).requestCode(7);
        // With both max and min set to 2, exactly two picks are needed to finish.
        parameter.setMin(2);
        MediaPickerContract contract = new MediaPickerContract();
        Intent intent = parcelled(contract.createIntent(app, parameter));
        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        waitFor(() -> adapter(activity).getItemCount() == 3);

        item(activity, 0, R.id.mediaPicker_num_oval).performClick();
        assertEquals("1", num(activity, 0));
        activity.findViewById(R.id.mediaPicker_topBar_sure).performClick();
        // One pick is below min, so sure keeps the activity open.
        assertFalse("below min", activity.isFinishing());

        item(activity, 1, R.id.mediaPicker_num_oval).performClick();
        item(activity, 2, R.id.mediaPicker_num_oval).performClick();
        // A third pick over max is refused and a dialog shows, leaving two picks.
        assertEquals("over max", 2, adapter(activity).getPickerSize());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        item(activity, 0, R.id.mediaPicker_num_oval).performClick();
        // Unpicking a.png renumbers b.png from 2 to 1, and c.png, picked next, becomes 2.
        assertEquals("renumbered", "1", num(activity, 1));
        item(activity, 2, R.id.mediaPicker_num_oval).performClick();
        assertEquals("2", num(activity, 2));

        activity.findViewById(R.id.mediaPicker_topBar_sure).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The contract reads 4096 as a picker result; the same intent parsed with RESULT_OK gives
        // isPicker false.
        assertEquals(4096, shadow.getResultCode());
        MediaPickerResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(result.isPicker());
        assertEquals(7, result.getRequestCode());
        // Paths come back in pick order, b.png then c.png.
        assertEquals(Arrays.asList(new File(dir, "b.png").getPath(), new File(dir, "c.png").getPath()), result.getPathData());
        assertFalse(contract.parseResult(Activity.RESULT_OK, shadow.getResultIntent()).isPicker());
    }

    @Test
    public void rowListSwapsTheSinglePickAtMaxOne() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        addImages("a.png", "b.png");
        MediaPickerParameter parameter = new MediaPickerParameter().max(1);
        // A span count of 0 selects a LinearLayoutManager, and with preview off a tap on the whole
        // row picks.
        parameter.setSpanCount(0);
        parameter.setNeedPreview(false);
        MediaPickerActivity activity = launch(parameter, 2);
        assertEquals(LinearLayoutManager.class, list(activity).getLayoutManager().getClass());

        item(activity, 0, R.id.mediaPicker_item).performClick();
        // At max 1, picking b.png replaces a.png instead of being refused.
        item(activity, 1, R.id.mediaPicker_item).performClick();
        assertEquals(1, adapter(activity).getPickerSize());
        assertEquals(new File(dir, "b.png").getPath(), adapter(activity).getPickerModel().get(0).getPath());
        // The dropped pick's number clears to an empty string.
        assertEquals("", num(activity, 0));
        assertEquals("1", num(activity, 1));
    }

    @Test
    public void loadsOnlyMediaOfTheMimeTypesSizesAndFolder() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        store.add("video", dir, "ok.mp4", "video/mp4", 2000, 5000, 9);
        store.add("video", dir, "small.mp4", "video/mp4", 500, 5000, 8);
        store.add("video", dir, "big.mp4", "video/mp4", 9000, 5000, 7);
        store.add("video", dir, "short.mp4", "video/mp4", 2000, 1000, 6);
        store.add("video", dir, "other.webm", "video/webm", 2000, 5000, 5);
        store.add("video", new File(dir, "sub"), "nested.mp4", "video/mp4", 2000, 5000, 4);
        // Only ok.mp4 is expected to load. small.mp4 and big.mp4 fall outside the 1000–5000 size
        // bounds. short.mp4 differs only in its 1000 ms duration, other.webm in its mime type,
        // nested.mp4 in its subfolder, and pending.mp4 in its null _data.
        ContentValues pending = new ContentValues();
        pending.putNull("_data");
        // add returns the file path, which is then matched as _data to null out that row.
        store.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pending, "_data=?",
                new String[]{store.add("video", dir, "pending.mp4", "video/mp4", 2000, 5000, 10)});
        MediaPickerParameter parameter = new MediaPickerParameter().video();
        parameter.getMimeTyp().add("video/mp4");
        parameter.setMinSize(1000);
        parameter.setMaxSize(5000);
        parameter.setFolder(dir.getPath());
        MediaPickerActivity activity = launch(parameter, 1);

        assertEquals("ok.mp4", adapter(activity).getItem(0).getName());
        assertEquals(2, adapter(activity).getItem(0).getType());
        // A duration of 5000 ms is shown as 00:05.
        assertEquals("00:05", ((TextView) item(activity, 0, R.id.mediaPicker_duration)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.mediaPicker_loading).getVisibility());
    }

    @Test
    public void withoutStorageAsksThroughSettingsAndLoadsWhenGranted() throws Exception {
        // Nothing is granted here, so the activity starts in the permission state.
        addImages("a.png");
        Intent intent = parcelled(new MediaPickerContract().createIntent(app, new MediaPickerParameter()));
        MediaPickerActivity activity = Robolectric.buildActivity(MediaPickerActivity.class, intent).setup().get();
        LoadingView loading = activity.findViewById(R.id.mediaPicker_loading);
        assertEquals("无法访问本地存储", ((TextView) loading.findViewById(R.id.mediaPicker_tip)).getText().toString());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.mediaPicker_permission).getVisibility());

        loading.findViewById(R.id.mediaPicker_permission).performClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "授权").performClick();
        Intent settings = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings screen is started for a result with request code 1025.
        assertEquals(1025, shadowOf(activity).peekNextStartedActivityForResult().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // After the grant, delivering the settings result loads the list without relaunching the
        // activity.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        waitFor(() -> adapter(activity).getItemCount() == 1);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void previewsPictureVideoAndPlaysAudioRows() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        addImages("a.png");
        MediaPickerActivity activity = launch(new MediaPickerParameter(), 1);
        // Tapping a picture's cover starts PreviewImageActivity, and tapping its photo finishes
        // the preview.
        item(activity, 0, R.id.mediaPicker_cover).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), image.getComponent().getClassName());
        PreviewImageActivity preview = Robolectric.buildActivity(PreviewImageActivity.class, image).setup().get();
        preview.findViewById(R.id.mediaPicker_photo_view).performClick();
        assertTrue(preview.isFinishing());

        String video = store.add("video", dir, "v.mp4", "video/mp4", 2000, 5000, 1);
        activity = launch(new MediaPickerParameter().video(), 1);
        item(activity, 0, R.id.mediaPicker_cover).performClick();
        Intent videoIntent = shadowOf(activity).getNextStartedActivity();
        PreviewVideoActivity player = Robolectric.buildActivity(PreviewVideoActivity.class, videoIntent).setup().get();
        // The video preview plays the path the store returned for v.mp4.
        assertEquals(video, ((JzvdStd) player.findViewById(R.id.mediaPicker_video)).jzDataSource.getCurrentUrl());

        String audio = store.add("audio", dir, "s.m4a", "audio/mp4", 2000, 5000, 1);
        // ShadowMediaPlayer needs info registered for the path before it can prepare it: a 5000 ms
        // duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPickerParameter rows = new MediaPickerParameter();
        // With type 3 and a single column, the one audio row is expected to load.
        rows.setType(3);
        rows.setSpanCount(1);
        activity = launch(rows, 1);
        item(activity, 0, R.id.mediaPicker_item).performClick();
        // The first tap plays row 0 and swaps in the pause icon; a second tap stops it and resets
        // the position to -1.
        assertEquals(0, adapter(activity).getPlayAudioPosition());
        assertEquals(R.drawable.media_picker_pause, shadowOf(((android.widget.ImageView) item(activity, 0, R.id.mediaPicker_audio_op)).getDrawable()).getCreatedFromResId());
        item(activity, 0, R.id.mediaPicker_item).performClick();
        assertEquals(-1, adapter(activity).getPlayAudioPosition());
    }
}
