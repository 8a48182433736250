/*
 * React Native view manager registered as "ZRNImage". Each view is a plain ImageView that starts
 * as center-crop. The "src" prop hands its string to Glide, which loads it into the view, and
 * "resizeMode" maps the React Native names to an ImageView scale type.
 */
package com.brivitro.framework.zrn.components;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Image view for React Native pages, loaded from a url or path with Glide.
 */
public class RNImage extends SimpleViewManager<ImageView> {

    @NonNull
    @Override
    public String getName() {
        return "ZRNImage";
    }

    @NonNull
    @Override
    protected ImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        ImageView view = new ImageView(reactContext);
        // This matches the fallback branch of setResizeMode, so a view with no resizeMode prop
        // looks the same as one with an unknown value.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    @ReactProp(name = "src")
    public void setSrc(ImageView view, @Nullable String src) {
        // A null src is passed straight to Glide, and each new value starts a fresh load into the
        // same view.
        Glide.with(view.getContext()).load(src).into(view);
    }

    /**
     * "contain", "stretch" or "center"; anything else crops to fill.
     */
    @ReactProp(name = "resizeMode")
    public void setResizeMode(ImageView view, @Nullable String resizeMode) {
        // The constant-first equals keeps a null resizeMode from throwing, so null falls through
        // to the CENTER_CROP branch.
        if ("contain".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else if ("stretch".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if ("center".equals(resizeMode)) {
            view.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
