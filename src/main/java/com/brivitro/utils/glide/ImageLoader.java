/*
 * Static helpers that each build a Glide RequestOptions and start a load into an ImageView. They
 * differ in cropping, circle or rounded-corner transformation, caching and decode format. Most of
 * them use the white color resource as both placeholder and error image. Extra helpers convert dp
 * to pixels, preload into Glide's cache, and download a file on a background thread.
 */
package com.brivitro.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.brivitro.utils.R;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader{
    // 全局默认占位图和错误图
    public static final int DEFAULT_PLACEHOLDER_COLOR = R.color.white;
    /**
     * The error image is the same resource as the placeholder, so a failed load looks the same as
     * one still in progress.
     */
    public static final int DEFAULT_ERROR_COLOR = DEFAULT_PLACEHOLDER_COLOR;

    /**
     * Converts dp to pixels by multiplying by the display density and rounding to nearest. For
     * example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
     */
    public static int dp2px(Context context,float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public static void loadCircle(Context context,String url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(DEFAULT_PLACEHOLDER_COLOR)
                .error(DEFAULT_ERROR_COLOR);
        // CropCircleTransformation turns the image into a circle. DiskCacheStrategy.ALL caches
        // both the fetched data and the transformed result, so a later identical request can skip
        // decoding.
        options=options.transform(new CropCircleTransformation()).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadRounded(Context context,String url, ImageView imageView,int dp) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(DEFAULT_PLACEHOLDER_COLOR)
                .error(DEFAULT_ERROR_COLOR);
        // The dp argument is passed straight through as the corner radius, with margin 0 and the
        // default corner type.
        options=options.transform(new RoundedCornersTransformation(dp, 0)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Accepts any model Glide can load, such as a String, Uri, File or resource id. dontAnimate
     * turns off the crossfade when the image replaces the placeholder.
     */
    public static void loadObject(Context context, Object object, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .placeholder(DEFAULT_PLACEHOLDER_COLOR)
                .error(DEFAULT_ERROR_COLOR)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(object)
                .apply(options)
                .into(imageView);
    }

    public static void loadRoundedCorners(Context context, String url, ImageView imageview,RoundedCornersTransformation.CornerType cornerType) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(DEFAULT_PLACEHOLDER_COLOR)
                .error(DEFAULT_ERROR_COLOR);
        // The radius is fixed at 45. cornerType selects which corners get rounded, for example
        // only the top ones.
        options=options.transform(new RoundedCornersTransformation(45, 0, cornerType)).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context) .load(url) .apply(options) .into(imageview);
    }

    /**
     * Both callbacks return false, meaning "not handled", so Glide still performs its normal step
     * of setting the loaded drawable or the error drawable on the ImageView.
     */
    private void loadWithListener(Context context, String url, ImageView imageView) {
         RequestOptions options = new RequestOptions().placeholder(DEFAULT_PLACEHOLDER_COLOR).error(DEFAULT_ERROR_COLOR);
        Glide.with(context).load(url).apply(options)
                .listener(new RequestListener<Drawable>() {
                     @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }

    public   static void loadLowQuality(Context context,Object model, ImageView imageView){
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
        // the cost of alpha and color depth. encodeQuality(70) affects only bitmaps Glide
        // re-encodes into its disk cache. No placeholder or error image is set here.
        RequestOptions options =  new RequestOptions()
                .skipMemoryCache(true) // 跳过缓存加速
                .format(DecodeFormat.PREFER_RGB_565) // 使用低色深格式
                .encodeQuality(70); // 设置图片质量
        Glide.with(context)
                .load(model)
                .apply(options)
                .into(imageView);
    }

    public   static void loadWithPlaceholders(Context context,Object model, ImageView imageView,int loadColor,int errorColor,int fallbackColor ){
        // Glide shows placeholder while loading, error when the load fails, and fallback when the
        // model is null.
        RequestOptions options =  new RequestOptions()
                .centerCrop()
                .placeholder(loadColor)
                .error(errorColor)
                .fallback(fallbackColor)
                .skipMemoryCache(true) // 跳过缓存加速
                .format(DecodeFormat.PREFER_RGB_565) // 使用低色深格式
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .load(model)
                .apply(options)
                .into(imageView);
    }


    /**
     * 指定尺寸加载
     * @param context Activity/Fragment上下文
     * @param url 图片地址或资源
     * @param imageView 目标视图
     * @param widthDp 目标宽度
     * @param heightDp 目标高度
     */
    public static void loadResized(Context context, Object url, ImageView imageView,
                                   int widthDp, int heightDp) {
        // override() has Glide decode to exactly this size in pixels before centerCrop fills the
        // view. The values are used as given, with no dp conversion.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(DEFAULT_PLACEHOLDER_COLOR)
                .error(R.color.white)
                .override(widthDp, heightDp) // 指定加载尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 跳过缓存加载
     */
    public static void loadUncached(Context context, Object url, ImageView imageView) {
        // With both caches off, every call fetches and decodes the source again, and nothing is
        // kept for later requests.
        RequestOptions options = new RequestOptions()
                .placeholder(DEFAULT_PLACEHOLDER_COLOR)
                .error(R.color.white)
                .skipMemoryCache(true) // 跳过缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * 四角圆角效果
     */
    public static void loadRoundedAll(Context context, Object url, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .placeholder(DEFAULT_PLACEHOLDER_COLOR)
                .error(DEFAULT_ERROR_COLOR);
        // Same as loadRoundedCorners with CornerType.ALL: a radius of 45 on all four corners, plus
        // no crossfade.
        options = options.transform(new RoundedCornersTransformation(45, 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL);

        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 字节数组图片加载
     * @param base64Data 图片字节数据
     */
    public static void loadBytes(byte[] base64Data, ImageView imageView,int decodeError) {
        // The bytes are decoded directly and disk caching is off, so nothing from this image is
        // written to Glide's disk cache. Without a placeholder, the view keeps its previous
        // drawable until decoding finishes.
        RequestOptions options = new RequestOptions()
                .error(decodeError)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        // Glide.with(imageView) ties the request to the lifecycle of the view's host, so the
        // caller passes no Context.
        Glide.with(imageView)
                .load(base64Data)
                .apply(options)
                .into(imageView);
    }

    /**
     * 预加载图片（提前缓存图片资源）
     */
    public static void preload(Context context, Object url) {
        // Loads into Glide's cache with no target, at original size, so a later load of the same
        // model with matching options can be served from cache.
        Glide.with(context)
                .load(url)
                .preload();
    }

    public void downloadImage(Context context, String imageUrl) {
        // A separate thread is needed because submit().get() blocks until the file is ready, and
        // Glide rejects get() on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 在子线程中用Glide下载图片并获取本地文件
                    File file = Glide.with(context)
                            .asFile()
                            .load(imageUrl)
                            .submit() // 提交下载请求
                            .get(); // 阻塞获取文件对象

                    // The path is only logged; the caller gets nothing back. A failed download
                    // ends in the catch block, where the exception is printed and swallowed.
                    String filePath = file.getPath();
                    Log.d("logcat","下载好的图片文件路径="+filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
