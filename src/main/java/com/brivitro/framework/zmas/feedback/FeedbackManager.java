/*
 * Shows a floating thumbnail of a new screenshot over the current activity and opens
 * FeedBackActivity when it is tapped; it also holds the settings that the feedback requests read.
 * startShotListening registers the singleton with ScreenShotManager, and onShot then checks the
 * remote config flag, the local enabled flag and the tracked activity before posting
 * ShowWindowTask on the activity's content view. The task inflates the window, loads the shot with
 * Glide, attaches the window at the end edge and starts a DismissTimer, which removes it after
 * timeoutMs unless a tap cancels the timer first. The showing flag, set in onShot and cleared in
 * dismissView, makes onShot skip new shots while a window is pending or shown. setActivity must
 * receive a live activity before shots, opinion-type lookups or openFeedbackActivity can use it.
 */
package com.brivitro.framework.zmas.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brivitro.framework.imageviewer.ImageViewerInitializer;
import com.brivitro.framework.zmas.R;
import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.base.util.DeviceInfoUtils;
import com.brivitro.framework.zmas.base.util.Logger;
import com.brivitro.framework.zmas.config.ConfigManager;
import com.brivitro.framework.zmas.feedback.net.FeedbackApi;
import com.brivitro.framework.zmas.feedback.shot.ScreenShotListener;
import com.brivitro.framework.zmas.feedback.shot.ScreenShotManager;
import com.brivitro.framework.zmas.feedback.shot.file.ShotFileManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackManager implements ScreenShotListener {

    /**
     * The activity that windows attach to and intents start from; only setActivity changes it, and
     * it stays null until a live activity is passed.
     */
    Activity activity;
    /**
     * How long each window stays up, in milliseconds. ShowWindowTask reads it when it builds a
     * DismissTimer, so a change made while a window is up applies only to the next window.
     */
    long timeoutMs = 4000L;
    private String appKey;
    private String userId;
    private boolean enabled;
    /**
     * True from the moment onShot posts a window until dismissView runs.
     */
    private boolean showing;
    private Map<String, Object> extras;
    private List<String> opinionTypes;
    /**
     * Device fields gathered once in the constructor; getParams copies them rather than handing
     * out this map.
     */
    private final Map<String, Object> baseParams = new HashMap();

    private static FeedbackManager instance;

    private FeedbackManager() {
        baseParams.put("bundleId", AppContext.getInstance().getPackageName());
        baseParams.put("systemVersion", DeviceInfoUtils.getSystemVersion());
        baseParams.put("device", DeviceInfoUtils.getDeviceModel());
    }

    /**
     * Lazily creates the single instance on the first call.
     */
    public static FeedbackManager getInstance() {
        if (instance == null) {
            instance = new FeedbackManager();
        }
        return instance;
    }

    /**
     * Clears showing even when there is nothing to remove, so a later screenshot can still show a
     * window.
     */
    final void dismissView(@Nullable ViewGroup container, @Nullable View view) {
        showing = false;
        if (container == null || view == null) {
            return;
        }
        container.removeView(view);
    }

    @Override
    public void onShot(String localPath) throws Throwable {
        // Ignore screenshots while a window is pending or on screen.
        if (showing) {
            return;
        }
        // The flag is set only after the enabled and activity checks pass, so a check that returns
        // here leaves showing false.
        if (!ConfigManager.getInstance().isFeedbackEnabled()) {
            return;
        }
        if (!isEnabled() || !isActivityAlive(activity)) {
            return;
        }
        showing = true;
        ViewGroup container = activity.findViewById(android.R.id.content);
        // The task runs 300 ms later through the content view's message queue, which is the UI
        // thread.
        container.postDelayed(new ShowWindowTask(localPath, container), 300L);
    }

    public void useTestServer(boolean isTestServer) {
        if (isTestServer) {
            FeedbackApi.getInstance().useTestServer();
        }
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Builds a new map on each call, with the base device fields first and extras laid over them.
     * An extra keyed "device" therefore replaces the model, and with no extras only the three base
     * fields come back.
     */
    public Map<String, Object> getParams() {
        Map params = new HashMap(baseParams);
        if (extras != null) {
            params.putAll(extras);
        }
        return params;
    }

    /**
     * A list given to setOpinionTypes is returned as is. Otherwise a fresh list is read from the
     * string array resource, which needs activity to be set.
     */
    public List<String> getOpinionTypes() {
        if (opinionTypes != null) {
            return opinionTypes;
        }
        String[] types = activity.getResources().getStringArray(R.array.zmas_sdk_opinion_type);
        return new ArrayList<>(Arrays.asList(types));
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The listener is set before listening starts, so the first detected shot already reaches
     * onShot.
     */
    public void startShotListening() {
        ImageViewerInitializer.getInstance().init(AppContext.getInstance().getApplication());
        ScreenShotManager.getInstance().setListener(this);
        ScreenShotManager.getInstance().startListening();
    }

    /**
     * isDestroyed exists only from API 17, so older devices are judged by isFinishing alone; a
     * null activity counts as not alive.
     */
    public boolean isActivityAlive(@Nullable Activity activity) {
        boolean destroyed = false;
        if (activity != null && Build.VERSION.SDK_INT >= 17) {
            destroyed = activity.isDestroyed();
        }
        return activity != null && !destroyed && !activity.isFinishing();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * A null, finishing or destroyed activity is ignored and the previous one is kept.
     */
    public void setActivity(Activity ctx) {
        if (activity == ctx) {
            return;
        }
        if (isActivityAlive(ctx)) {
            this.activity = ctx;
        }
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setOpinionTypes(List<String> opinionTypes) {
        this.opinionTypes = opinionTypes;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Does nothing when no live activity is tracked.
     */
    public void openFeedbackActivity() {
        if (isActivityAlive(activity)) {
            activity.startActivity(new Intent(activity, FeedBackActivity.class));
        }
    }

    public void clearCache() {
        ShotFileManager.getInstance().clearFiles();
    }

    class ShowWindowTask implements Runnable {

        private final String url;
        private final ViewGroup container;

        ShowWindowTask(String url, ViewGroup container) {
            this.url = url;
            this.container = container;
        }

        @Override
        public void run() {
            // Reads the activity field when the task runs, not when the shot arrived.
            Activity ctx = activity;
            LayoutInflater inflater = LayoutInflater.from(ctx);
            final View view = inflater.inflate(R.layout.window_zmas_sdk_feedback_layout, null);
            final DismissTimer dismissTimer = new DismissTimer(ctx, view, timeoutMs);
            Application appContext = AppContext.getInstance().getApplication();
            // With no path or no application context, the text part is shown in place of the
            // image.
            if (url == null || appContext == null) {
                view.findViewById(R.id.txtContent).setVisibility(View.VISIBLE);
            } else {
                ImageView imageView = view.findViewById(R.id.image);
                // The listener decides which of the image and text parts becomes visible once
                // Glide finishes.
                Glide.with(appContext).load(url).listener(new ImageLoadListener(view)).into(imageView);
            }
            view.setOnClickListener(new WindowClickListener(dismissTimer, view, ctx));

            // Sized to its content, pinned to the end edge and centred vertically in the content
            // frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            container.addView(view, layoutParams);
            // The countdown starts only after the view is attached, so it measures time on screen.
            dismissTimer.start();
        }

        class ImageLoadListener implements RequestListener<Drawable> {

            private final View view;

            ImageLoadListener(View view) {
                this.view = view;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                Logger.debug("Lego_ZMAS_ZFeedback", "Glide加载成功");
                view.findViewById(R.id.imageContent).setVisibility(View.VISIBLE);
                // Returning false lets Glide still set the drawable on the ImageView.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // The exception argument is nullable, so getMessage is called only when it is set.
                Logger.debug("Lego_ZMAS_ZFeedback", "Glide加载异常：" + (e != null ? e.getMessage() : null));
                view.findViewById(R.id.txtContent).setVisibility(View.VISIBLE);
                return false;
            }
        }

        class WindowClickListener implements View.OnClickListener {

            private final View view;
            private final Activity activity;
            private final DismissTimer timer;

            WindowClickListener(DismissTimer timer, View view, Activity ctx) {
                this.timer = timer;
                this.view = view;
                this.activity = ctx;
            }

            @Override
            public void onClick(View v) {
                // Cancelling first keeps the timer's onFinish from running dismissView again after
                // the tap.
                timer.cancel();
                dismissView(container, view);
                Intent intent = new Intent(activity, FeedBackActivity.class);
                // The shot path goes to the feedback screen only when the image actually loaded;
                // after a failed load the screen opens without it.
                if (url != null && view.findViewById(R.id.imageContent).getVisibility() == View.VISIBLE) {
                    Bundle bundles = new Bundle();
                    bundles.putString(FeedBackActivity.KEY_IMAGE_PATH, url);
                    intent.putExtras(bundles);
                }
                // The window is already dismissed at this point, so a dead activity only skips
                // opening the screen.
                if (isActivityAlive(activity)) {
                    activity.startActivity(intent);
                }
            }
        }
    }

    /**
     * Counts down timeoutMs with one-second ticks that do nothing; only onFinish acts, so with the
     * default 4000 ms the window is removed after about four seconds.
     */
    class DismissTimer extends CountDownTimer {

        private final View view;
        private final Activity activity;

        public DismissTimer(Activity activity, View view, long millisInFuture) {
            super(millisInFuture, 1000);
            this.activity = activity;
            this.view = view;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // When the activity is gone, the view is not removed but showing is still reset.
            if (isActivityAlive(activity)) {
                ViewGroup container = activity.findViewById(android.R.id.content);
                dismissView(container, view);
            } else {
                dismissView(null, null);
            }
        }
    }
}
