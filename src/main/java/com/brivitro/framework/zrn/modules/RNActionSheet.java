/*
 * Exposes an action sheet to JavaScript under the name ZRNActionSheet. show reads a title and an
 * actions array, turns the actions into ActionSheet.Item objects by serializing them to a JSON
 * string and parsing that with Gson, and opens the sheet on the current activity. A click reports
 * the clicked title and index through the JS callback.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;
import com.brivitro.framework.zrn.widget.ActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native module that shows an ActionSheet.
 */
public class RNActionSheet extends LegoRNJavaModule {
    public RNActionSheet(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Never returns null: a null array, a JsonSyntaxException or a null parse result all end in an
     * empty list, so the sheet opens with no actions instead of failing.
     */
    @NonNull
    protected List<ActionSheet.Item> createItems(@Nullable ReadableArray actions) {
        List<ActionSheet.Item> ret = null;
        if (actions != null) {
            try {
                String jsonArray = ReactJsonUtil.toJsonArrayString(actions);
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds ActionSheet.Item objects rather than plain maps.
                ret = new Gson().fromJson(jsonArray, new TypeToken<ArrayList<ActionSheet.Item>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        if (ret == null) {
            ret = new ArrayList<>();
        }
        return ret;
    }

    /**
     * Shows an ActionSheet.
     *
     * @param options "title": String - title of the sheet;
     *                "actions": Array - items, parsed as ActionSheet.Item
     * @param callback invoked on a click with "title": String and "buttonIndex": Int
     */
    @ReactMethod
    public void show(ReadableMap options, final Callback callback) {
        Logger.debug("RNActionSheet, show params=" + ReactJsonUtil.toJsonObjectString(options));
        // Without a current activity or options the call returns silently and the callback is
        // never invoked.
        if (getCurrentActivity() != null && options != null) {
            String title = options.getString("title");
            List<ActionSheet.Item> actionItems = createItems(options.getArray("actions"));
            new ActionSheet(getCurrentActivity())
                    .setTitle(title)
                    .setActions(actionItems)
                    .setOnActionClickListener(new ActionSheet.OnActionClickListener() {
                        @Override
                        public void onActionClick(String title, int buttonIndex) {
                            // The title parameter here is the one ActionSheet passes for the
                            // clicked item, and it shadows the sheet title read above.
                            if (callback != null) {
                                WritableMap params = Arguments.createMap();
                                params.putString("title", title);
                                params.putInt("buttonIndex", buttonIndex);
                                callback.invoke(params);
                            }
                        }
                    })
                    .show();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "ZRNActionSheet";
    }
}
