/*
 * React Native view manager "ZRNLinearGradient" that turns bridge props into the primitive arrays
 * and floats that LinearGradientView takes. Each prop setter forwards to the matching view setter,
 * which rebuilds the shader at once, so props can arrive in any order and the view stays
 * consistent after each one.
 */
package com.brivitro.framework.zrn.components.lineargradient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Linear gradient for React Native pages: "colors" (processed colour ints), optional "locations",
 * and "startPoint"/"endPoint" as {x, y} fractions.
 */
public class RNLinearGradient extends SimpleViewManager<LinearGradientView> {

    @NonNull
    @Override
    public String getName() {
        return "ZRNLinearGradient";
    }

    @NonNull
    @Override
    protected LinearGradientView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new LinearGradientView(reactContext);
    }

    @ReactProp(name = "colors")
    public void setColors(LinearGradientView view, @Nullable ReadableArray colors) {
        // A null array becomes an empty int[], which the view draws as transparent. Entries are
        // read with getInt, so they must already be colour ints, not colour strings.
        int size = colors != null ? colors.size() : 0;
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = colors.getInt(i);
        }
        view.setColors(values);
    }

    @ReactProp(name = "locations")
    public void setLocations(LinearGradientView view, @Nullable ReadableArray locations) {
        // Null clears any earlier stops, so the view goes back to spreading the colours evenly.
        if (locations == null) {
            view.setLocations(null);
            return;
        }
        float[] values = new float[locations.size()];
        for (int i = 0; i < values.length; i++) {
            // Bridge numbers arrive as doubles and are narrowed to float for the shader. For
            // example, 0.25 stays 0.25.
            values[i] = (float) locations.getDouble(i);
        }
        view.setLocations(values);
    }

    @ReactProp(name = "startPoint")
    public void setStartPoint(LinearGradientView view, @Nullable ReadableMap point) {
        // A null point leaves the previous start in place, which is top-centre (0.5, 0) if none
        // was ever set. It is not reset to the default.
        if (point != null) {
            view.setStart((float) point.getDouble("x"), (float) point.getDouble("y"));
        }
    }

    @ReactProp(name = "endPoint")
    public void setEndPoint(LinearGradientView view, @Nullable ReadableMap point) {
        // A null point keeps the previous end, which is bottom-centre (0.5, 1) by default.
        if (point != null) {
            view.setEnd((float) point.getDouble("x"), (float) point.getDouble("y"));
        }
    }
}
