/*
 * Keeps an in-memory log of activity lifecycle events, each one a map of class name,
 * TimeUtil.now() time and action. It also keeps a separate bounded list of recent page names. Each
 * lifecycle method appends one event and logs the whole event list as JSON, and getEventsJson
 * returns that list as JSON. Nothing in this class removes events, so the list grows with every
 * callback.
 */
package app.page;

import android.app.Activity;
import android.util.Log;

import com.brivitro.framework.zmas.base.util.JsonUtil;

import util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityTracker {
    private static ActivityTracker instance;

    private static final String SEPARATOR = " ===> ";
    private static final int MAX_RECENT_PAGES = 10;

    private List<Map<String, Object>> events = new ArrayList<>();
    private final String KEY_PAGE = "page";
    private final String KEY_TIME = "time";
    private final String KEY_ACTION = "action";
    private final String ACTION_CREATED = "onCreated";
    private final String ACTION_RESUMED = "onResumed";
    private final String ACTION_PAUSED = "onPaused";
    private final String ACTION_DESTROYED = "onDestroyed";

    private List<String> recentPages = new ArrayList<>();

    private void addEvent(String name, String action) {
        Map<String, Object> event = new HashMap<>();
        event.put(KEY_PAGE, name);
        event.put(KEY_TIME, TimeUtil.now());
        event.put(KEY_ACTION, action);
        events.add(event);
    }

    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    private ActivityTracker() {

    }

    /**
     * Keeps at most MAX_RECENT_PAGES names: at size 10 the oldest is dropped before adding, so an
     * 11th page leaves pages 2 to 11. Duplicates are kept.
     */
    public void addRecentPage(String pageName) {
        if (recentPages.size() == MAX_RECENT_PAGES) {
            recentPages.remove(0);
        }
        recentPages.add(pageName);
    }

    public String getEventsJson() {
        // A null or empty list is replaced with a new empty list, so the serializer always gets a
        // non-null list.
        if (events == null || events.size() == 0) {
            events = new ArrayList<>();
        }
        return JsonUtil.toJson(events);
    }

    public String getRecentPagesPath() {
        StringBuilder builder = new StringBuilder();
        for (String page : recentPages) {
            builder.append(SEPARATOR).append(page);
        }
        // Every page gets the separator as a prefix, and replaceFirst removes the first one. For
        // example, [A, B] builds " ===> A ===> B" and returns "A ===> B". An empty list returns
        // "".
        return builder.toString().replaceFirst(SEPARATOR, "");
    }

    public void onActivityCreated(Activity activity) {
        String name = activity.getClass().getName();
        addEvent(name, ACTION_CREATED);

        Log.d("smzq", "onActivityCreated--:" + JsonUtil.toJson(events));
    }

    public void onActivityDestroyed(Activity activity) {
        String name = activity.getClass().getName();
        addEvent(name, ACTION_DESTROYED);

        Log.d("smzq", "onActivityDestroyed--:" + JsonUtil.toJson(events));
    }

    public void onActivityPaused(Activity activity) {
        String name = activity.getClass().getName();
        addEvent(name, ACTION_PAUSED);


        Log.d("smzq", "onActivityPaused--:" + JsonUtil.toJson(events));
    }

    public void onActivityResumed(Activity activity) {
        String name = activity.getClass().getName();
        addEvent(name, ACTION_RESUMED);

        Log.d("smzq", "onActivityResumed--:" + JsonUtil.toJson(events));
    }
}
