/*
 * Robolectric checks on the feedback flow and on how NetworkClient places params. A local backend
 * runs for each case. The first case writes a small screenshot file, opens the feedback screen on
 * its path and submits a description, then polls until the screen finishes with the success toast.
 * The second drives FeedbackManager directly: a shot while disabled, then one while enabled, whose
 * preview must appear in the activity's content. The last two build, without sending, a JSON POST
 * and a PUT, and read the param back from the URL.
 */
package com.brivitro.framework.zmas.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivitro.framework.network.NetworkClient;
import com.brivitro.framework.zmas.R;
import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.feedback.net.FeedbackApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.AppBackend;
import okhttp3.Request;

/** A screenshot preview opens the feedback screen; the shot is uploaded and the opinion submitted with its URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        // Each case gets a fresh backend, stopped again in tearDown. The first case's upload and
        // submit need it.
        AppBackend.start();
    }

    @After
    public void tearDown() {
        AppBackend.stop();
    }

    @Test
    public void screenshotFeedbackIsUploadedAndSubmitted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // AppContext must hold the application before the feedback screen or the manager is used.
        AppContext.getInstance().init(app, null);
        File shot = new File(app.getCacheDir(), "Screenshot_1.png");
        // The shot is a small file in the cache directory, and its path is what the screen and the
        // manager receive.
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        Intent intent = new Intent(app, FeedBackActivity.class).putExtra(FeedBackActivity.KEY_IMAGE_PATH, shot.getPath());
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.etDesc)).setText("提交后页面没有反应");
        // The submit completes asynchronously. The loop waits up to 100 rounds of 100 ms, about
        // ten seconds, idling the main looper each round so posted work such as finish and the
        // toast can run.
        activity.findViewById(R.id.btSubmit).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        assertEquals(FeedbackApi.MSG_OPINION_OK, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShotTakenInTheBackgroundLeavesLaterPreviewsShowing() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(app, null);
        File shot = new File(app.getCacheDir(), "Screenshot_2.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackManager feedback = FeedbackManager.getInstance();
        // The manager shows its preview on this activity's content view.
        feedback.setActivity(screen);
        // in the background (ForegroundMonitor's onBackground turns feedback off) a shot shows nothing
        feedback.setEnabled(false);
        feedback.onShot(shot.getPath());
        // back in the foreground the next shot shows its preview
        feedback.setEnabled(true);
        feedback.onShot(shot.getPath());
        // Runs main-looper tasks due within the next 500 ms, so a delayed preview post has run
        // before the check.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        ViewGroup content = screen.findViewById(android.R.id.content);
        // The preview is present, so the disabled shot did not block the enabled one that
        // followed.
        assertNotNull(content.findViewById(R.id.imageContent));
    }

    @Test
    public void aParamOnAJsonPostGoesOutInItsUrl() {
        // build(null).createCall().request() only builds the OkHttp request, so nothing is sent.
        // The param still lands in the URL's query even though the body is JSON.
        Request request = NetworkClient.post().url("https://sdk.example/userOpinion/upload")
                .content("{}").param("appKey", "app1").build(null).createCall().request();

        assertEquals("app1", request.url().queryParameter("appKey"));
    }

    @Test
    public void aParamOnAPutGoesOutInItsUrl() {
        // The same holds for PUT.
        Request request = NetworkClient.put().url("https://sdk.example/userOpinion/upload")
                .content("{}").param("appKey", "app1").build(null).createCall().request();

        assertEquals("app1", request.url().queryParameter("appKey"));
    }
}
