/*
 * Process-wide singleton that sends events from native code to RN JavaScript contexts and passes
 * JS events on to native listeners. postEvent emits to one context, and postNotify emits
 * NotifyEvent to every context registered for a scene id. postNotifyEvent wraps name and params
 * and sends them only for names added with addNotifyName. notifyReactEventListeners passes an
 * event to every registered listener. Context lists and listeners have separate locks; notifyNames
 * is used without a lock.
 */
package com.brivitro.framework.zrn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***********************************************
 * RN事件发送者
 ***********************************************/

public class ReactEventSender {

    public interface ReactEventListener {
        void onReactEvent(@NonNull ReactContext reactContext, @NonNull String name, @Nullable Map<String, Object> params);
    }

    private static final ReactEventSender INSTANCE = new ReactEventSender();
    private static final String NOTIFY_EVENT_NAME = "NotifyEvent";

    /**
     * Maps each scene id to its contexts, with a context at most once per scene. Lists are kept
     * even when removals empty them.
     */
    private final Map<String, List<ReactContext>> reactContextsByName = new HashMap<>();
    private final Object mapLock = new Object();

    @Deprecated
    private final List<String> notifyNames = new ArrayList<>();

    private final List<ReactEventListener> reactEventListeners = new ArrayList<>();
    private final Object listenerLock = new Object();

    public static ReactEventSender getInstance() {
        return INSTANCE;
    }

    private ReactEventSender() {
        super();
    }

    /**
     * Emit errors are printed and not rethrown, so a loop over several contexts continues past a
     * failing one.
     */
    private void emitEvent(@NonNull ReactContext reactContext, @NonNull String eventName, @Nullable Object params) {
        Logger.debug("LegoReactEventBus, sendEvent" +
                " eventName=" + eventName +
                " data=" + (params != null ? params.toString() : ""));
        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Deprecated
    public void addNotifyName(@NonNull String name) {
        Logger.debug("LegoReactEventBus, addNotify name=" + name);
        if (!notifyNames.contains(name)) {
            notifyNames.add(name);
        }
    }

    @Deprecated
    public void removeNotifyName(@NonNull String name) {
        Logger.debug("LegoReactEventBus, removeNotify name=" + name);
        notifyNames.remove(name);
    }

    /**
     * Creates the scene's list on first use; adding a duplicate context is ignored.
     */
    public void addReactContext(@NonNull String sceneId, @NonNull ReactContext reactContext) {
        Logger.debug("LegoReactEventBus, addNotify name=" + sceneId + " reactContext=" + reactContext.toString());
        synchronized (mapLock) {
            List<ReactContext> reactContexts = reactContextsByName.get(sceneId);
            if (reactContexts == null) {
                reactContexts = new ArrayList<>();
                reactContexts.add(reactContext);
                reactContextsByName.put(sceneId, reactContexts);
            } else if (!reactContexts.contains(reactContext)) {
                reactContexts.add(reactContext);
            }
        }
    }

    public void removeReactContext(@NonNull String sceneId, @NonNull ReactContext reactContext) {
        Logger.debug("LegoReactEventBus, removeNotify name=" + sceneId + " reactContext=" + reactContext.toString());
        synchronized (mapLock) {
            List<ReactContext> reactContexts = reactContextsByName.get(sceneId);
            if (reactContexts != null) {
                reactContexts.remove(reactContext);
            }
        }
    }

    /**
     * Duplicate listeners are ignored, so each listener gets an event once.
     */
    public void addReactEventListener(@NonNull ReactEventListener reactEventListener) {
        Logger.debug("LegoReactEventBus, addReactEventListener listener=" + reactEventListener.toString());
        synchronized (listenerLock) {
            if (!reactEventListeners.contains(reactEventListener)) {
                reactEventListeners.add(reactEventListener);
            }
        }
    }

    public void removeReactEventListeners(@NonNull ReactEventListener reactEventListener) {
        Logger.debug("LegoReactEventBus, removeReactEventListener listener=" + reactEventListener.toString());
        synchronized (listenerLock) {
            reactEventListeners.remove(reactEventListener);
        }
    }

    /**
     * params is converted once with toHashMap, and the same map goes to each listener. A listener
     * exception is printed and the loop continues. Listeners run while listenerLock is held, so
     * add and remove calls from other threads wait until dispatch ends.
     */
    public void notifyReactEventListeners(@NonNull ReactContext reactContext, @NonNull String eventName, @Nullable ReadableMap params) {
        Logger.debug("LegoReactEventBus, notifyReactEventListener name=" + eventName + " params=" + ReactJsonUtil.toJsonObjectString(params));
        synchronized (listenerLock) {
            Map<String, Object> map = params != null ? params.toHashMap() : null;
            for (ReactEventListener reactEventListener : reactEventListeners) {
                try {
                    reactEventListener.onReactEvent(reactContext, eventName, map);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends params as given to one context, with no scene registration check.
     */
    public void postEvent(@NonNull ReactContext reactContext, @NonNull String eventName, @Nullable WritableMap params) {
        Logger.debug("LegoReactEventBus, postEvent" +
                " context=" + reactContext.toString() +
                " eventName=" + eventName +
                " data=" + ReactJsonUtil.toJsonObjectString(params));
        emitEvent(reactContext, eventName, params);
    }

    @Deprecated
    public void postNotifyEvent(@NonNull ReactContext reactContext, @NonNull String name, @Nullable WritableMap params) {
        Logger.debug("LegoReactEventBus, postNotify" +
                " name=" + name +
                " data=" + (params != null ? ReactJsonUtil.toJsonObjectString(params) : ""));
        // The JS side receives a map with name and params under the event name NotifyEvent.
        if (notifyNames.contains(name)) {
            WritableMap event = Arguments.createMap();
            event.putString("name", name);
            event.putMap("params", params);
            emitEvent(reactContext, NOTIFY_EVENT_NAME, event);
        }
    }

    /**
     * name is looked up as a scene id from addReactContext. Each context gets its own
     * params.copy(), so no two emits share one map. Emits run while mapLock is held.
     */
    public void postNotify(@NonNull String name, @Nullable WritableMap params) {
        Logger.debug("LegoReactEventBus, postNotify" +
                " name=" + name +
                " data=" + ReactJsonUtil.toJsonObjectString(params));
        synchronized (this.mapLock) {
            List<ReactContext> reactContexts = reactContextsByName.get(name);
            if (reactContexts != null && !reactContexts.isEmpty()) {
                Logger.debug("LegoReactEventBus, postNotify called and the reactContexts size is " + reactContexts.size());
                for (ReactContext reactContext : reactContexts) {
                    if (reactContext != null) {
                        emitEvent(reactContext, NOTIFY_EVENT_NAME, params != null ? params.copy() : null);
                    }
                }
            } else {
                Logger.debug("LegoReactEventBus, postNotify called but the reactContexts is empty");
            }
        }
    }
}
