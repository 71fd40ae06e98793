/*
 * init reads the title and the asset path yinping and, for flag 13, launches the media picker for
 * one video; any other flag finishes at once. onPicked runs dub on a plain thread behind a loading
 * view, then back on the UI thread either shows the failure or hands the new file to
 * MediaUtils.refreshSystemMedia and VideoPlayer. dub copies compressed samples without
 * re-encoding: the first video track of the picked file and the first audio track of the asset go
 * into one MP4. The screen finishes after a failure as well as after a success.
 */
package minebex.comic.boards.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import com.welrira.media.picker.model.MediaPickerParameter;
import com.welrira.media.picker.result.MediaPickerResult;
import com.welrira.media.picker.result.contract.MediaPickerContract;
import com.welrira.media.picker.utils.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import minebex.comic.boards.R;
import minebex.comic.boards.base.BaseActivity;

/**
 * Dubbing: with flag 13, one video is picked, and a new MP4 with its picture and the clip at
 * yinping as its sound is saved in the public Movies folder and played.
 */
public class SelectVideoActivity extends BaseActivity {

    /**
     * A field, so the launcher is registered before the activity is created, as the Activity
     * Result API requires.
     */
    private final ActivityResultLauncher<MediaPickerParameter> mPickerMedia =
            registerForActivityResult(new MediaPickerContract(), this::onPicked);
    private String title;
    private String yinping;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_select_video;
    }

    @Override
    protected void init() {
        title = getIntent().getStringExtra("title");
        yinping = getIntent().getStringExtra("yinping");
        if (getIntent().getIntExtra("flag", 0) == 13) {
            mPickerMedia.launch(new MediaPickerParameter().video().max(1));
        } else {
            finish();
        }
    }

    private void onPicked(MediaPickerResult result) {
        if (!result.isPicker()) {
            finish();
            return;
        }
        String video = result.getFirstPath();
        showLoadingC("正在合成");
        new Thread(() -> {
            File out = null;
            try {
                out = dub(video);
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
            // out is reassigned, so the lambda needs this effectively final copy; null means dub
            // failed.
            File dubbed = out;
            runOnUiThread(() -> {
                hideLoading();
                if (dubbed == null) {
                    Toast.makeText(this, "配音失败", Toast.LENGTH_SHORT).show();
                } else {
                    MediaUtils.refreshSystemMedia(this, dubbed.getPath());
                    VideoPlayer.playVideo(this, title, dubbed.getPath());
                }
                finish();
            });
        }).start();
    }

    /** Writes the video's picture track and the clip's sound track into a new MP4. */
    private File dub(String video) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        File out = new File(dir, "dub_" + System.currentTimeMillis() + ".mp4");
        dir.mkdirs();
        MediaExtractor picture = new MediaExtractor();
        MediaExtractor sound = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(out.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // Opening the asset sits inside the try, so a missing clip also reaches the catch, which
        // deletes whatever the muxer put at the path, and finally releases all three objects.
        try (AssetFileDescriptor clip = getAssets().openFd(yinping)) {
            picture.setDataSource(video);
            sound.setDataSource(clip);
            // Both tracks must be added before start(); addTrack takes each extractor's format as
            // is, since samples are copied unchanged.
            int pictureTrack = muxer.addTrack(selectTrack(picture, "video/"));
            int soundTrack = muxer.addTrack(selectTrack(sound, "audio/"));
            muxer.start();
            copy(picture, muxer, pictureTrack);
            copy(sound, muxer, soundTrack);
            muxer.stop();
            return out;
        } catch (IOException | RuntimeException e) {
            // A failed mux leaves no partial file behind; rethrowing lets onPicked report the
            // failure.
            out.delete();
            throw e;
        } finally {
            picture.release();
            sound.release();
            muxer.release();
        }
    }

    private static MediaFormat selectTrack(MediaExtractor extractor, String mime) throws IOException {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            // The first track whose mime starts with the prefix wins, e.g. "video/avc" for
            // "video/"; selecting it makes readSampleData return only that track's samples.
            if (format.getString(MediaFormat.KEY_MIME).startsWith(mime)) {
                extractor.selectTrack(i);
                return format;
            }
        }
        throw new IOException("no " + mime + " track");
    }

    private static void copy(MediaExtractor extractor, MediaMuxer muxer, int track) {
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // readSampleData returns -1 once the selected track has no more samples, which ends the
        // loop; the size goes straight into info.
        while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
            info.offset = 0;
            // Timestamp and sample flags are passed on so the muxer keeps the source timing and
            // key frames.
            info.presentationTimeUs = extractor.getSampleTime();
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(track, buffer, info);
            extractor.advance();
        }
    }
}
