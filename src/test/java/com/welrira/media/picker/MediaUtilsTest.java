/*
 * Checks MediaUtils' formatting and media helpers under Robolectric with native graphics, so real
 * bitmaps are encoded and decoded. Size and time strings are compared with fixed numbers. Image
 * sizes are read from a JPEG whose EXIF orientation is rewritten. The store helpers are checked
 * against rows put in through FakeMediaStore and read back with that store's own query. Each store
 * test installs its own store before any MediaUtils call, and the newest-image lookup reports
 * through a callback that the test polls.
 */
package com.welrira.media.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Size;

import androidx.exifinterface.media.ExifInterface;

import com.welrira.media.picker.model.MediaMimeType;
import com.welrira.media.picker.model.MediaModel;
import com.welrira.media.picker.utils.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This directory is never created here, so any path under it names a file that does not exist,
     * which the missing-image case relies on.
     */
    private final File dir = new File(app.getCacheDir(), "DCIM");

    @Test
    public void formatsSizesAndTimes() {
        assertEquals("0B", MediaUtils.transformSize(0));
        assertEquals("1023B", MediaUtils.transformSize(1023));
        // 1536 / 1024 = 1.5, so one decimal is kept once the value reaches a kilobyte, while 1023
        // stays in bytes.
        assertEquals("1.5KB", MediaUtils.transformSize(1536));
        // One byte short of a megabyte, 1048575 / 1024 = 1023.999 rounds to 1024.0 while the unit
        // stays KB, so the unit is chosen before rounding.
        assertEquals("1024.0KB", MediaUtils.transformSize(1048575));
        assertEquals("1.0MB", MediaUtils.transformSize(1048576));
        assertEquals("1.0GB", MediaUtils.transformSize(1073741824));
        // Exactly one hour still prints as minutes (60:00). The hour field appears only above
        // that, as 3661000 ms = 1 h 1 min 1 s shows.
        assertEquals("60:00", MediaUtils.transformTime(3600000));
        assertEquals("01:01:01", MediaUtils.transformTime(3661000));
        // 3725000 ms = 3725 s = 62 min 5 s: updateTime2 keeps whole minutes, and updateTime3
        // splits out the hour.
        assertEquals("62:05", MediaUtils.INSTANCE.updateTime2(3725000));
        assertEquals("01:02:05", MediaUtils.INSTANCE.updateTime3(3725000));
    }

    @Test
    public void imageSizeFollowsTheExifRotation() throws Exception {
        File file = new File(app.getCacheDir(), "turned.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertEquals(new Size(40, 20), MediaUtils.getImageSize(file.getPath()));
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // A 90-degree rotation tag swaps the reported size to 20 x 40 even though the pixels are
        // unchanged. A missing file yields 0 x 0 rather than an exception.
        assertEquals(new Size(20, 40), MediaUtils.getImageSize(file.getPath()));
        assertEquals(new Size(0, 0), MediaUtils.getImageSize(new File(dir, "none.jpg").getPath()));
    }

    /**
     * Closes the cursor after reading its count, so each query in a test is released.
     */
    private static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void deletesAndRenamesOnlyInTheTableOfTheirKind() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        // Stored in upper case. loadMimeType with type 1 must report it lower-cased and leave out
        // the video and audio rows.
        String image = store.add("images", dir, "a.png", "IMAGE/PNG", 2048, 0, 1);
        String video = store.add("video", dir, "v.mp4", "video/mp4", 2048, 5000, 1);
        store.add("audio", dir, "s.mp3", "audio/mpeg", 2048, 5000, 1);

        assertEquals(Collections.singleton("image/png"), MediaUtils.loadMimeType(app, 1));
        MediaUtils.updateImageName(app, image, image + ".jpg");
        // Passes the image's path to the audio helper, which must leave the images table alone, as
        // the count below checks.
        MediaUtils.updateAudioName(app, image + ".jpg", "nothing");
        assertEquals(1, count(store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{image + ".jpg"}, null)));
        MediaUtils.updateVideoName(app, video, video + ".3gp");
        assertEquals(1, count(store.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{video + ".3gp"}, null)));

        MediaUtils.deleteVideo(app, video + ".3gp");
        MediaUtils.deleteAudio(app, image + ".jpg");
        MediaUtils.INSTANCE.deletePicture(app, "");
        // Only the video row is gone: the audio delete given an image path and the picture delete
        // given an empty path removed nothing.
        assertEquals(0, count(store.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)));
        assertEquals(1, count(store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)));
        assertEquals(1, count(store.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null)));
        MediaUtils.deleteImage(app, image + ".jpg");
        assertEquals(0, count(store.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)));
    }

    @Test
    public void firstImageIsTheNewestThatPassesTheFilters() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        // The expected result shows that the last add argument ranks rows by age. The newest row
        // (3) is only 100 bytes and falls under the 1024 argument, the pending row (4) loses its
        // _data, and newer (2) beats old (1).
        store.add("images", dir, "newest-small.png", "image/png", 100, 0, 3);
        String wanted = store.add("images", dir, "newer.png", "image/png", 4096, 0, 2);
        store.add("images", dir, "old.png", "image/png", 4096, 0, 1);
        ContentValues pending = new ContentValues();
        // A null _data marks a row with no file path, and the lookup must skip it even though it
        // is the newest row.
        pending.putNull("_data");
        String unindexed = store.add("images", dir, "pending.png", "image/png", 4096, 0, 4);
        store.update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pending, "_data=?", new String[]{unindexed});
        AtomicReference<MediaModel> first = new AtomicReference<>();
        MediaUtils.firstImage(app, MediaMimeType.INSTANCE.getIMAGE_DEFAULT(), 1024, -1, "", model -> {
            first.set(model);
            return kotlin.Unit.INSTANCE;
        });
        // firstImage answers through the callback, so the test polls until the reference is set.
        MediaPickerActivityTest.waitFor(() -> first.get() != null);
        assertEquals(wanted, first.get().getPath());
        // 4096 / 1024 = 4.0, formatted as transformSize formats it.
        assertEquals("4.0KB", first.get().getSizeTransform());

        // The media scanner shadow records each path it is asked to scan.
        MediaUtils.refreshSystemMedia(app, wanted);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(wanted));
    }
}
