/*
 * Bridge module for icon-font queries whose methods are blocking and synchronous, so each one
 * returns its value to JavaScript directly instead of through a callback. Every method here
 * returns an empty map or a string with no font data.
 */
package com.brivitro.framework.zrn.modules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.zrn.Logger;

public class RNFont extends LegoRNJavaModule {

    public RNFont(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getAllIconFontMaps() {
        Logger.log("RNFont, getAllIconFontMaps");
        return Arguments.createMap();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getDefaultIconFontFamily() {
        Logger.log("RNFont, getDefaultIconFontFamily");
        return "";
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getIconFontMap(String fontFamily) {
        Logger.log("RNFont, getIconFontMap fontName=" + fontFamily);
        return Arguments.createMap();
    }

    @Override
    @NonNull
    public String getName() {
        // JavaScript reaches this module as ZRNFont.
        return "ZRNFont";
    }
}
