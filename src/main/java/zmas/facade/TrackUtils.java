package zmas.facade;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitro.framework.zmas.cat.CatTracker;

import java.util.Map;

/**
 * 埋点跟踪工具类 - 将调用转发给 {@link CatTracker}
 * Static tracking helpers that forward to {@link CatTracker}
 */
public class TrackUtils {

    /**
     * Despite the name, this unbinds the page from obj.
     */
    public static void trackObject(@NonNull Object obj) {
        CatTracker.getInstance().unbindPage(obj);
    }

    /**
     * Object-bound variants pass the target, and name-only variants pass null. Every variant
     * without extras passes null extras.
     */
    public static void untrackObjectNamedProps(@NonNull Object target, @NonNull String alias,
                                               @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportPageExit(target, alias, extras);
    }

    public static void untrackObjectNamed(@NonNull Object target, @NonNull String alias) {
        CatTracker.getInstance().reportPageExit(target, alias, null);
    }

    /**
     * This binds source as a page with a name and screen. The trackObjectEvent variant binds with
     * both left null.
     */
    public static void endObjectNamed(@NonNull Object source, @NonNull String name, @NonNull String screen,
                                      @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().bindPage(source, name, screen, extras);
    }

    public static void trackObjectEvent(@NonNull Object target, @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().bindPage(target, null, null, extras);
    }

    public static void trackObjectNamedProps(@NonNull Object target, @NonNull String alias,
                                             @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportPageView(target, alias, extras);
    }

    public static void trackObjectNamed(@NonNull Object source, @NonNull String name) {
        CatTracker.getInstance().reportPageView(source, name, null);
    }

    /**
     * A null target reports the exit by alias alone.
     */
    public static void untrackNameProps(@NonNull String alias, @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportPageExit(null, alias, extras);
    }

    public static void untrackName(@NonNull String alias) {
        CatTracker.getInstance().reportPageExit(null, alias, null);
    }

    public static void trackMessageProps(@NonNull String alias, @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportPageView(null, alias, extras);
    }

    public static void trackMessage(@NonNull String name) {
        CatTracker.getInstance().reportPageView(null, name, null);
    }

    /**
     * The untrack*Float helpers report a value, end*Float report a rate, and track*Float report a
     * metric. A null name is passed when no name is given.
     */
    public static void untrackFloatProps(float metricValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportValue(null, metricValue, attrs);
    }

    public static void untrackNamedFloatProps(String name, float metricValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportValue(name, metricValue, attrs);
    }

    public static void untrackFloat(float metricValue) {
        CatTracker.getInstance().reportValue(null, metricValue, null);
    }

    public static void endFloat(float ratioValue) {
        CatTracker.getInstance().reportRate(null, ratioValue, null);
    }

    public static void endFloatProps(float ratioValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportRate(null, ratioValue, attrs);
    }

    public static void endNamedFloatProps(String name, float ratioValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportRate(name, ratioValue, attrs);
    }

    /**
     * This replaces the tracker's shared extras. It does not report anything.
     */
    public static void endProps(Map<String, Object> attrs) {
        CatTracker.getInstance().setExtras(attrs);
    }

    public static void trackFloatWithProps(float metricValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportMetric(null, metricValue, attrs);
    }

    public static void trackNamedFloat(String name, float metricValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportMetric(name, metricValue, attrs);
    }

    public static void trackFloat(float metricValue) {
        CatTracker.getInstance().reportMetric(null, metricValue, null);
    }

    public static void trackNamedPair(String name, String value, Map<String, Object> attrs) {
        CatTracker.getInstance().reportEvent(name, value, attrs);
    }

    /**
     * The name goes in the value slot with a null event name. trackNamedPair supplies both.
     */
    public static void trackNamedProps(String name, Map<String, Object> attrs) {
        CatTracker.getInstance().reportEvent(null, name, attrs);
    }

    public static void trackName(String name) {
        CatTracker.getInstance().reportEvent(null, name, null);
    }

    /**
     * endObject marks the page end, and untrackObject marks the page start.
     */
    public static void endObject(@NonNull Object entity) {
        CatTracker.getInstance().markPageEnd(entity);
    }

    public static void untrackObject(@NonNull Object entity) {
        CatTracker.getInstance().markPageStart(entity);
    }

    /**
     * endTiming goes to custom timing, and trackTiming goes to time duration.
     */
    public static void endTiming(@NonNull String tag, long ms) {
        CatTracker.getInstance().reportCustomTiming(tag, ms);
    }

    public static void trackTiming(@NonNull String tag, long ms) {
        CatTracker.getInstance().reportTimeDuration(tag, ms);
    }

    public static void pageStart(@NonNull Object page) {
        CatTracker.getInstance().markPageStart(page);
    }

    public static void pageStop(@NonNull Object page) {
        CatTracker.getInstance().markPageEnd(page);
    }

    /**
     * The page's module and name come from its binding (trackPage).
     */
    public static void trackEvent(@NonNull Object page, String eventCode, @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportPageExit(page, eventCode, extras);
    }

    public static void trackPage(@NonNull Object page, String pageCode, String moduleId, @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().bindPage(page, moduleId, pageCode, extras);
    }

    public static void trackException(String message, String moduleId, @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportEvent(moduleId, message, extras);
    }
}
