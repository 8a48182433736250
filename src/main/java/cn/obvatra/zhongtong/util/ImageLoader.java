/*
 * Puts a drawable resource on a view, either loaded by Glide into an ImageView or set directly as
 * the background of any view; loadViewImage and loadBackground do exactly the same thing.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 加载图片
 */
public class ImageLoader {

    public static void loadImage(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadViewImage(Context context, int resId, View view) {
        view.setBackgroundResource(resId);
    }

    public static void loadBackground(Context context, int resId, View view) {
        view.setBackgroundResource(resId);
    }
}
