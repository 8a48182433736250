/*
 * React Native view manager that JS uses as ZRNAvatarImage. Each view is a plain ImageView, and
 * the src prop loads an image into it with Glide, cropped to a circle. The default avatar drawable
 * shows while the image loads and again if loading fails.
 */
package com.brivitro.framework.zrn.components;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/**
 * Round avatar for React Native pages; a placeholder drawable shows while loading and on failure.
 */
public class RNAvatarImage extends SimpleViewManager<ImageView> {

    @NonNull
    @Override
    public String getName() {
        // The JS side must use exactly this name to render the component.
        return "ZRNAvatarImage";
    }

    @NonNull
    @Override
    protected ImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new ImageView(reactContext);
    }

    @ReactProp(name = "src")
    public void setSrc(ImageView view, @Nullable String src) {
        // Each new src starts a fresh request into the same view, and Glide cancels any earlier
        // request for that view. A null src ends up showing the default avatar drawable, since it
        // is set as both placeholder and error.
        Glide.with(view.getContext())
                .load(src)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(com.brivitro.framework.zrn.R.drawable.lego_zrn_avatar_default)
                        .error(com.brivitro.framework.zrn.R.drawable.lego_zrn_avatar_default))
                .into(view);
    }
}
