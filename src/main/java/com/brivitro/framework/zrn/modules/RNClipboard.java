/*
 * Bridge module over the system ClipboardManager. getString resolves a promise with the first clip
 * item as text, and setString replaces the primary clip with a new plain-text clip.
 */
package com.brivitro.framework.zrn.modules;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.brivitro.framework.zrn.Logger;

/**
 * React Native module for the system clipboard: read and write plain text.
 */
public class RNClipboard extends LegoRNJavaModule {

    public RNClipboard(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return ZrnModuleNames.clipboardModuleName;
    }

    private ClipboardManager getClipboard() {
        return (ClipboardManager) getReactApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @ReactMethod
    public void getString(Promise promise) {
        try {
            ClipData clipData = getClipboard().getPrimaryClip();
            // A missing or empty clip resolves to an empty string rather than to null or an error.
            if (clipData != null && clipData.getItemCount() > 0) {
                // coerceToText also turns non-text items, such as a URI or an intent, into text.
                CharSequence text = clipData.getItemAt(0).coerceToText(getReactApplicationContext());
                promise.resolve(text != null ? text.toString() : "");
            } else {
                promise.resolve("");
            }
        } catch (Exception e) {
            // Any exception raised while reading the clip rejects the promise with that exception.
            promise.reject(e);
        }
    }

    @ReactMethod
    public void setString(String text) {
        Logger.log("RNClipboard, setString");
        // The null label gives the clip no description. setString takes no promise, so JavaScript
        // gets no result back.
        getClipboard().setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
