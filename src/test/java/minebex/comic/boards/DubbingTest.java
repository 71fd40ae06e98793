/*
 * Drives the dub flow end to end. A clip tap on the dub tab starts SelectVideoActivity with the
 * clip's asset path, and that activity opens the media picker for one item. The picked video and
 * the clip's sound are then written into an MP4, which VideoPlayer shows. ShadowMediaExtractor is
 * given one track per input whose samples are plain marker strings, so the output file can be
 * searched for both. pickVideo answers the picker's request either with a path or as a
 * cancellation, and the player test drives JzvdStd's screen and state through back presses and the
 * activity lifecycle.
 */
package minebex.comic.boards;

import static com.welrira.media.picker.MediaPickerActivityTest.row;
import static com.welrira.media.picker.MediaPickerActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.welrira.media.picker.model.MediaModel;
import com.welrira.media.picker.model.MediaPickerParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import minebex.comic.boards.activity.SelectVideoActivity;
import minebex.comic.boards.activity.VideoPlayer;
import minebex.comic.boards.entity.AudioModel;

/**
 * Dubbing a clip onto a picked video, and playing the result.
 */
@RunWith(RobolectricTestRunner.class)
public class DubbingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the video picker as SelectVideoActivity does and hands back the picked video. */
    private SelectVideoActivity pickVideo(Intent select, String video) {
        SelectVideoActivity activity = Robolectric.buildActivity(SelectVideoActivity.class, select).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A start for result is also recorded as a plain start. Taking it here means the next
        // plain start is the player's.
        assertEquals(pick.intent, shadowOf(activity).getNextStartedActivity());
        MediaPickerParameter options = pick.intent.getParcelableExtra("MediaPickerOptions");
        // Type 2, where the graffiti photo pick uses type 1, with at most one item.
        assertEquals(2, options.getType());
        assertEquals(1, options.getMax());
        Intent result = null;
        if (video != null) {
            MediaModel model = new MediaModel();
            model.setPath(video);
            result = new Intent().putParcelableArrayListExtra("MediaPickerData", new ArrayList<>(List.of(model)));
        }
        // A null video answers with RESULT_CANCELED and no data. Otherwise, result code 4096
        // carries the one-item list under MediaPickerData.
        shadowOf(activity).receiveResult(pick.intent, video == null ? Activity.RESULT_CANCELED : 4096, result);
        return activity;
    }

    private File video(String samples) throws Exception {
        File video = new File(app.getCacheDir(), "clip.mp4");
        // The 64 zero bytes make the file exist. What the extractor reads from it is the track
        // registered next: a 320 x 240 AVC format whose sample data is the given string.
        Files.write(video.toPath(), new byte[64]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()),
                MediaFormat.createVideoFormat("video/avc", 320, 240), samples.getBytes(StandardCharsets.UTF_8));
        return video;
    }

    @Test
    public void clipTapPicksAVideoAndPlaysTheDubbedMp4() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity main = StartTest.launch();
        main.findViewById(R.id.tab_dub).performClick();
        StartTest.layout(main);
        for (int id : new int[]{R.id.rv1, R.id.rv2, R.id.rv3}) {
            assertEquals(15, ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount());
        }
        row(main.findViewById(R.id.rv2), 3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent select = shadowOf(main).getNextStartedActivity();
        // The test expects row 3 of the second list to be clip 18, that is, the 15 clips of the
        // first list plus 3.
        AudioModel clip = AudioModel.getAudios().get(18);
        assertEquals(clip.url, select.getStringExtra("yinping"));
        // The cancellation test builds these two extras by hand.
        assertEquals(13, select.getIntExtra("flag", 0));

        // Registers the clip's sound by its asset descriptor, so the extractor yields
        // SOUND-SAMPLES for it.
        try (AssetFileDescriptor sound = app.getAssets().openFd(clip.url)) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(sound),
                    MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), "SOUND-SAMPLES".getBytes(StandardCharsets.UTF_8));
        }
        SelectVideoActivity activity = pickVideo(select, video("PICTURE-SAMPLES").getPath());
        // The activity finishes once dubbing is done, and the test polls for that before looking
        // for the player start.
        waitFor(activity::isFinishing);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals("动漫配音", play.getStringExtra("title"));
        String dubbed = play.getStringExtra("url");
        // The dubbed file lands directly in the public Movies directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), new File(dubbed).getParentFile());
        // ISO-8859-1 maps every byte to one char, so the binary MP4 can be searched for both
        // marker strings.
        String written = new String(Files.readAllBytes(new File(dubbed).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.contains("PICTURE-SAMPLES") && written.contains("SOUND-SAMPLES"));
        // The output is also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(dubbed));
    }

    @Test
    public void cancelledPickOrAClipWithoutSoundEndsWithoutAVideo() throws Exception {
        // This test registers no sound track for the clip path, only the video track below.
        Intent select = new Intent(app, SelectVideoActivity.class).putExtra("yinping", "dub/01.m4a")
                .putExtra("flag", 13).putExtra("title", "配音");
        SelectVideoActivity cancelled = pickVideo(select, null);
        // Cancelling finishes the activity at once and starts no player.
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(cancelled).getNextStartedActivity());

        SelectVideoActivity failed = pickVideo(select, video("PICTURE").getPath());
        waitFor(failed::isFinishing);
        // The failure is reported by a toast, and no player is started.
        assertEquals("配音失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(failed).getNextStartedActivity());
        File[] movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles();
        // Nothing is left in Movies after the failure, and the directory may not even exist.
        assertTrue(movies == null || movies.length == 0);
    }

    @Test
    public void playerShowsTheTitlePlaysTheUrlAndLeavesFullScreenFirst() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // playVideo starts the player from the given activity. Robolectric records that intent,
        // and the player is built from it.
        VideoPlayer.playVideo(from, "我的配音", "/sdcard/Movies/dub.mp4");
        ActivityController<VideoPlayer> controller =
                Robolectric.buildActivity(VideoPlayer.class, shadowOf(from).getNextStartedActivity()).setup();
        VideoPlayer player = controller.get();
        assertEquals("我的配音", ((QMUITopBarLayout) player.findViewById(R.id.topbar)).getTopBar().getTitle().toString());
        // The Jzvd view is the first child of the video_player container.
        JzvdStd video = (JzvdStd) ((ViewGroup) player.findViewById(R.id.video_player)).getChildAt(0);
        assertEquals("/sdcard/Movies/dub.mp4", video.jzDataSource.getCurrentUrl());
        // Setup alone starts preparing the given URL.
        assertEquals(Jzvd.STATE_PREPARING, video.state);

        video.gotoFullscreen();
        // While fullscreen, back returns to the normal screen instead of finishing.
        player.onBackPressed();
        assertFalse(player.isFinishing());
        assertEquals(Jzvd.SCREEN_NORMAL, video.screen);
        controller.pause().stop();
        // Stopping the activity releases the current player, and after that back finishes the
        // activity.
        assertNull("released on stop", Jzvd.CURRENT_JZVD);
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
