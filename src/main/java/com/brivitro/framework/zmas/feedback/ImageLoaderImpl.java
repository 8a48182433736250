/*
 * Implements ImageLoader by having Glide load the given URL into the view through the view's
 * context.
 */
package com.brivitro.framework.zmas.feedback;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import app.image2.ImageLoader;

public class ImageLoaderImpl implements ImageLoader {
    @Override
    public void load(ImageView iv, String url) {
        Glide.with(iv.getContext()).load(url).into(iv);
    }
}
