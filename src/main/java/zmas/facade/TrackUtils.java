/*
 * Static helpers that forward page, value, rate, metric, event and timing reports to the
 * CatTracker singleton. Overloads differ only in which arguments they fill with null: shorter
 * forms pass a null name or null extras, and the ByAlias forms pass a null page object. Several
 * methods duplicate others: pageStart and pageStop call the same tracker methods as markPageStart
 * and markPageEnd, trackPage binds a page, trackEvent reports a page exit and trackException
 * reports an ordinary event.
 */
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
     * Unbinds the page from obj.
     */
    public static void unbindPage(@NonNull Object obj) {
        CatTracker.getInstance().unbindPage(obj);
    }

    public static void reportPageExit(@NonNull Object target, @NonNull String alias,
                                               @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportPageExit(target, alias, extras);
    }

    public static void reportPageExit(@NonNull Object target, @NonNull String alias) {
        CatTracker.getInstance().reportPageExit(target, alias, null);
    }

    /**
     * This binds source as a page with a name and screen. The two-argument bindPage binds with
     * both left null.
     */
    public static void bindPage(@NonNull Object source, @NonNull String name, @NonNull String screen,
                                      @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().bindPage(source, name, screen, extras);
    }

    public static void bindPage(@NonNull Object target, @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().bindPage(target, null, null, extras);
    }

    public static void reportPageView(@NonNull Object target, @NonNull String alias,
                                             @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportPageView(target, alias, extras);
    }

    public static void reportPageView(@NonNull Object source, @NonNull String name) {
        CatTracker.getInstance().reportPageView(source, name, null);
    }

    public static void reportPageExitByAlias(@NonNull String alias, @Nullable Map<String, Object> extras) {
        // Passes a null target, so the exit is tied only to the alias string and not to any page
        // object.
        CatTracker.getInstance().reportPageExit(null, alias, extras);
    }

    public static void reportPageExitByAlias(@NonNull String alias) {
        CatTracker.getInstance().reportPageExit(null, alias, null);
    }

    public static void reportPageViewByAlias(@NonNull String alias, @Nullable Map<String, Object> extras) {
        CatTracker.getInstance().reportPageView(null, alias, extras);
    }

    /**
     * The parameter is called name here but fills the alias slot, exactly as alias does in the
     * overload above.
     */
    public static void reportPageViewByAlias(@NonNull String name) {
        CatTracker.getInstance().reportPageView(null, name, null);
    }

    /**
     * A null name is passed when no name is given.
     */
    public static void reportValue(float metricValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportValue(null, metricValue, attrs);
    }

    public static void reportValue(String name, float metricValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportValue(name, metricValue, attrs);
    }

    /**
     * Both name and attributes are null; reportRate and reportMetric below offer the same three
     * overload shapes.
     */
    public static void reportValue(float metricValue) {
        CatTracker.getInstance().reportValue(null, metricValue, null);
    }

    public static void reportRate(float ratioValue) {
        CatTracker.getInstance().reportRate(null, ratioValue, null);
    }

    public static void reportRate(float ratioValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportRate(null, ratioValue, attrs);
    }

    public static void reportRate(String name, float ratioValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportRate(name, ratioValue, attrs);
    }

    public static void setExtras(Map<String, Object> attrs) {
        // Goes to CatTracker.setExtras, a different object from the ones LogUtils.setExtras and
        // FeedbackFacade.setFeedbackExtras call.
        CatTracker.getInstance().setExtras(attrs);
    }

    public static void reportMetric(float metricValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportMetric(null, metricValue, attrs);
    }

    public static void reportMetric(String name, float metricValue, Map<String, Object> attrs) {
        CatTracker.getInstance().reportMetric(name, metricValue, attrs);
    }

    public static void reportMetric(float metricValue) {
        CatTracker.getInstance().reportMetric(null, metricValue, null);
    }

    public static void reportEvent(String name, String value, Map<String, Object> attrs) {
        CatTracker.getInstance().reportEvent(name, value, attrs);
    }

    /**
     * The name goes in the value slot with a null event name. The three-argument reportEvent supplies both.
     */
    public static void reportEvent(String name, Map<String, Object> attrs) {
        CatTracker.getInstance().reportEvent(null, name, attrs);
    }

    /**
     * As with the two-argument form, the string lands in the value slot and the event name is
     * null.
     */
    public static void reportEvent(String name) {
        CatTracker.getInstance().reportEvent(null, name, null);
    }

    public static void markPageEnd(@NonNull Object entity) {
        CatTracker.getInstance().markPageEnd(entity);
    }

    public static void markPageStart(@NonNull Object entity) {
        CatTracker.getInstance().markPageStart(entity);
    }

    public static void reportCustomTiming(@NonNull String tag, long ms) {
        CatTracker.getInstance().reportCustomTiming(tag, ms);
    }

    public static void reportTimeDuration(@NonNull String tag, long ms) {
        CatTracker.getInstance().reportTimeDuration(tag, ms);
    }

    /**
     * Identical to markPageStart; both call CatTracker.markPageStart.
     */
    public static void pageStart(@NonNull Object page) {
        CatTracker.getInstance().markPageStart(page);
    }

    /**
     * Identical to markPageEnd; both call CatTracker.markPageEnd.
     */
    public static void pageStop(@NonNull Object page) {
        CatTracker.getInstance().markPageEnd(page);
    }

    /**
     * The page's module and name come from its binding (trackPage).
     */
    public static void trackEvent(@NonNull Object page, String eventCode, @Nullable Map<String, Object> extras) {
        // eventCode fills the alias slot of reportPageExit, so this records a page exit rather
        // than a distinct event.
        CatTracker.getInstance().reportPageExit(page, eventCode, extras);
    }

    public static void trackPage(@NonNull Object page, String pageCode, String moduleId, @Nullable Map<String, Object> extras) {
        // Argument order is swapped: moduleId goes to bindPage's name slot and pageCode to its
        // screen slot, e.g. trackPage(p, "home", "shop", null) calls bindPage(p, "shop", "home",
        // null).
        CatTracker.getInstance().bindPage(page, moduleId, pageCode, extras);
    }

    public static void trackException(String message, String moduleId, @Nullable Map<String, Object> extras) {
        // moduleId becomes the event name and message the value, so reportEvent records the
        // exception as an ordinary event.
        CatTracker.getInstance().reportEvent(moduleId, message, extras);
    }
}
