package com.tencent.avsdk.ability.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A C2B page asks for a file to upload: the album opens and the chosen photo's path is shown before the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class C2BUploadFileActivityTest {

    @Test
    public void chosenPhotoPathIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getCacheDir(), "c2b.jpg");
        photo.createNewFile();
        Intent start = new Intent(app, C2BUploadFileActivity.class).putExtra("qq.process.param.uploadfile.choose", true);
        C2BUploadFileActivity page = Robolectric.buildActivity(C2BUploadFileActivity.class, start).setup().get();

        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        shadowOf(page).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals("选取的文件路径:" + photo.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
