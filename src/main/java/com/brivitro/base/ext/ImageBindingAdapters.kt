/*
 * Data binding adapters that load an image source into an ImageView through Glide. Each first
 * returns early when the view's context is an Activity that is already destroyed. The "glide"
 * attribute, alone or with a placeholder resource or drawable, and "glideGif" choose among them.
 * The drawable variants decode as RGB_565, and the thumbnail variant also limits the size to 60
 * pixels.
 */
package com.brivitro.base.ext

import android.app.Activity
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions

// Context是否已被销毁判断
private fun ImageView.isContextDestroyed(): Boolean {
    // Contexts that are not an Activity count as alive.
    return (context as? Activity)?.isDestroyed ?: false
}

/**
 * 加载网络图片或本地图片
 */
@BindingAdapter(requireAll = true, value = ["glide"])
fun ImageView.loadImage(any: Any) {
    // The null argument resolves to the Drawable? overload, so this path also decodes as RGB_565.
    loadImageWithPlaceholder(any, null)
}

@BindingAdapter(requireAll = false, value = ["glide", "placeholder"])
fun ImageView.loadImageWithPlaceholder(
    any: Any,
    @DrawableRes placeholder: Int,
) {
    if (isContextDestroyed()) return
    Glide.with(this)
        .let { requestManager ->
            requestManager
                .load(any)
                .apply(RequestOptions().placeholder(placeholder))
        }
        .into(this)
}

/**
 * 加载图片，以RGB_565格式解码
 */
@BindingAdapter(requireAll = false, value = ["glide", "placeholder"])
fun ImageView.loadImageWithPlaceholder(
    any: Any,
    placeholder: Drawable?,
) {
    if (isContextDestroyed()) return
    RequestOptions().placeholder(placeholder)
        .format(DecodeFormat.PREFER_RGB_565)
        .let { requestOptions ->
            Glide.with(this)
                .let { requestManager ->
                    requestManager
                        .load(any)
                        .apply(requestOptions)
                }
        }
        .into(this)
}



/**
 * 加载图片，以RGB_565格式解码
 */
@BindingAdapter(requireAll = false, value = ["glide", "placeholder"])
fun ImageView.loadImageWithThumbnail(
    any: Any,
    placeholder: Drawable?,
) {
    if (isContextDestroyed()) return
    // override(60) requests a 60 by 60 pixel target, so large images are downsampled.
    RequestOptions().placeholder(placeholder)
        .format(DecodeFormat.PREFER_RGB_565)
        .override(60)
        .let { requestOptions ->
            Glide.with(this)
                .let { requestManager ->
                    requestManager
                        .load(any)
                        .apply(requestOptions)
                }
        }
        .into(this)

}

@BindingAdapter("glideGif")
fun ImageView.loadGif(any: Any){
    if (isContextDestroyed()) return
    // asGif makes Glide decode the source as an animated GIF rather than a static bitmap.
    Glide.with(this).asGif().load(any).into(this)
}
