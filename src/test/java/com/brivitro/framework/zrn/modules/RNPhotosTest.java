/*
 * Serves a short byte array from a local HttpServer and calls RNPhotos.saveToCameraRoll with an
 * empty options map, so no album is named. The module is expected to download into the CameraUtils
 * cache directory and place the file directly under the public DCIM directory. It must also
 * register that file with the media scanner and delete the cached download. The server is stopped
 * in finally, so a failing assertion still frees its port.
 */
package com.brivitro.framework.zrn.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Environment;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.zrn.utils.CameraUtils;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;

import backend.AppBackend;

/** A page saves a web image to the phone's album through ZRNPhotos.saveToCameraRoll, giving no album name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPhotosTest {

    @Test
    public void webImageWithoutAlbumIsSavedToCameraFolder() throws Exception {
        // The saved file is compared with this array byte for byte, so only its exact content
        // matters.
        byte[] image = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            AppUtils.setApp(app);
            RNPhotos photos = new RNPhotos(new ReactApplicationContext(app));
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/b.jpg";
            File download = new File(CameraUtils.getCachePath(app), "b.jpg");
            SettledPromise promise = new SettledPromise();

            photos.saveToCameraRoll(url, new JavaOnlyMap(), promise);
            // The condition reads as "settled, or (scanned and cache copy gone)". The second half
            // lets the wait end once the save is visibly complete, even if the promise has not
            // been settled yet.
            AppBackend.waitFor(() -> promise.value != null
                    || !ShadowMediaScannerConnection.getSavedPaths().isEmpty() && !download.exists());

            File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "b.jpg");
            // Exactly one path may have been scanned: the file of the same name directly under
            // DCIM.
            assertEquals(Collections.singleton(saved.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
            assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
            // The downloaded copy in the cache directory must be gone after the save.
            assertFalse(download.exists());
        } finally {
            server.stop(0);
        }
    }
}
