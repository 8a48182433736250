/*
 * Checks that MediaCompressor.compressList turns a picked PNG into one non-empty JPEG file, handed
 * to its listener. The photo is a large blank bitmap written to the cache folder. Completion is
 * awaited by polling a one-slot array while idling the main looper, since the listener is called
 * back later rather than during compressList.
 */
package com.brivitro.framework.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** Compress what was picked: the photo comes back as a compressed copy in the cache folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaCompressorTest {

    @Test
    public void pickedPhotoComesBackCompressed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 2000×1000 lossless PNG gives the compressor something larger than a typical output
            // to shrink.
            Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array, because the anonymous listener can only write to an effectively
        // final local.
        final List<File>[] done = new List[1];

        MediaCompressor.compressList(app, Arrays.asList(photo.getPath()), new MediaCompressor.CompressListListener() {
            @Override
            public void onComplete(List<File> files) {
                done[0] = files;
            }
        });
        // Polls up to 200 times with 20 ms sleeps, so for about 4 s, idling the main looper so a
        // callback posted there can run; the assertions then report a timeout as a null list.
        for (int i = 0; i < 200 && done[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(done[0]);
        assertEquals(1, done[0].size());
        // The output name ending in .jpg shows that the PNG came back re-encoded, not returned as
        // is.
        assertTrue(done[0].get(0).getName().endsWith(".jpg"));
        assertTrue(done[0].get(0).length() > 0);
    }
}
