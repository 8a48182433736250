/*
 * Static holder for a weak reference to the main activity, set by init and used by reload to
 * recreate it.
 */
package cn.obvatra.zhongtong.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the main screen so that another screen can have it reloaded (built again from scratch).
 */
public class ActivityUtils {

    /**
     * Weak, so the kept activity can still be collected; get then returns null.
     */
    private static WeakReference<Activity> mainActivity;

    public static void init(Activity activity, boolean isMain) {
        // Calls with isMain false leave the kept reference as it was.
        if (isMain) {
            mainActivity = new WeakReference<>(activity);
        }
    }

    /**
     * Reloads the main screen (or, with none kept, the given one); closes the given one first when
     * asked.
     */
    public static void reload(Activity activity, boolean finish) {
        Activity main = mainActivity == null ? null : mainActivity.get();
        // The main activity itself is never finished here, since it is the one being recreated.
        if (finish && activity != main) {
            activity.finish();
        }
        (main != null && !main.isFinishing() ? main : activity).recreate();
    }
}
