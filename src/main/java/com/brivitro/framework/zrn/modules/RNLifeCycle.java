/*
 * Forwards host pause and resume to JavaScript as view lifecycle events, but only for the events
 * that JavaScript has opted into. Calling one of the four bridge methods adds that event name to
 * mAcceptEvents. The listener registered in the constructor then posts only names found in that
 * list. Resume sends the will and did appear events, and pause sends the will and did disappear
 * events, in that order.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.ReactEventSender;

import java.util.ArrayList;
import java.util.List;

public class RNLifeCycle extends LegoRNJavaModule {
    public static final String viewDidAppearEvent = "viewDidAppear";
    public static final String viewDidDisappearEvent = "viewDidDisappear";
    public static final String viewWillAppearEvent = "viewWillAppear";
    public static final String viewWillDisappearEvent = "viewWillDisappear";

    /**
     * Event names JavaScript has asked for, each stored at most once. An event is never posted
     * before its bridge method has been called.
     */
    private final List<String> mAcceptEvents = new ArrayList<>();

    public RNLifeCycle(ReactApplicationContext reactContext) {
        super(reactContext);
        // Registered once, for the lifetime of this module. onHostDestroy sends nothing.
        reactContext.addLifecycleEventListener(new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                dispatchEvent(RNLifeCycle.viewWillAppearEvent);
                dispatchEvent(RNLifeCycle.viewDidAppearEvent);
            }
            @Override
            public void onHostPause() {
                dispatchEvent(RNLifeCycle.viewWillDisappearEvent);
                dispatchEvent(RNLifeCycle.viewDidDisappearEvent);
            }
            @Override
            public void onHostDestroy() {

            }
        });
    }

    @Override
    @NonNull
    public String getName() {
        return "ZRNLifeCycle";
    }

    /**
     * The contains check keeps the list free of duplicates when a method is called more than once.
     */
    private void addEvent(@NonNull String event) {
        if (!mAcceptEvents.contains(event)) {
            mAcceptEvents.add(event);
        }
    }

    /**
     * Names not registered through addEvent are dropped silently. The event is posted with no
     * payload.
     */
    private void dispatchEvent(@NonNull String eventName) {
        if (mAcceptEvents.contains(eventName)) {
            Logger.log("RNLifeCycle, dispatchEvent eventName=" + eventName);
            ReactEventSender.getInstance().postEvent(getReactApplicationContext(), eventName, null);
        }
    }

    @ReactMethod
    public void viewDidAppear() {
        Logger.log("RNLifeCycle, viewDidAppear");
        // Only subscribes. The event fires on the next host resume, not at the time of this call.
        addEvent(RNLifeCycle.viewDidAppearEvent);
    }

    @ReactMethod
    public void viewDidDisappear() {
        Logger.log("RNLifeCycle, viewDidDisappear");
        addEvent(RNLifeCycle.viewDidDisappearEvent);
    }

    @ReactMethod
    public void viewWillAppear() {
        Logger.log("RNLifeCycle, viewWillAppear");
        addEvent(RNLifeCycle.viewWillAppearEvent);
    }

    @ReactMethod
    public void viewWillDisappear() {
        Logger.log("RNLifeCycle, viewWillDisappear");
        addEvent(RNLifeCycle.viewWillDisappearEvent);
    }
}
