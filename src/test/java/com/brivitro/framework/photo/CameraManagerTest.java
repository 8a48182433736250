/*
 * Checks CameraManager's photo flow: takePicture on a FragmentActivity opens TackPictureActivity,
 * which starts the system image capture, and on RESULT_OK hands the chosen path to the callback
 * and finishes. Both tests grant the camera and storage permissions first, so no permission
 * request stands in the way. Robolectric starts no activity itself, so TackPictureActivity is
 * built from the recorded intent and the capture result is delivered through its shadow.
 */
package com.brivitro.framework.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.brivitro.framework.photo.ui.TackPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Take a photo: the camera screen hands over to the phone's camera and gives the photo's path back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraManagerTest {

    @Test
    public void takenPhotoPathComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The path given to the manager; the callback must report this same path.
        String path = new File(app.getCacheDir(), "photo.jpg").getPath();
        // One-slot holder, so the lambda callback can record the path it is given.
        final String[] taken = new String[1];
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        // The path and callback are set on the shared instance before takePicture, which reads
        // them when the photo comes back.
        CameraManager.getInstance().setImagePath(path).setCallback(p -> taken[0] = p).takePicture(page);
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(TackPictureActivity.class.getName(), opened.getComponent().getClassName());

        // Builds the camera screen from the intent takePicture recorded, with its extras, since
        // Robolectric does not launch it.
        TackPictureActivity camera = Robolectric.buildActivity(TackPictureActivity.class, opened).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // RESULT_OK with no data: the photo's path comes from the path set earlier, not from the
        // result intent.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        assertEquals(path, taken[0]);
        assertTrue(camera.isFinishing());
    }

    @Test
    public void withBothPermissionsTheCameraScreenOpensOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        CameraManager.getInstance().takePicture(page);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TackPictureActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Nothing is left in the started-activity queue, so takePicture opened the camera screen
        // exactly once.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
