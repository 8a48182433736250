/*
 * Glide-backed ImageEngine for the picture selector. create builds a new anonymous engine on each
 * call, and every method loads the url straight into the given ImageView.
 */
package cn.obvatra.zhongtong.common.other

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * 图片选择器的图片加载，由 Glide 完成
 */
object ImageEngineFactory {

    @JvmStatic
    fun create(): ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        // longImageView and callback are not used; the url is loaded into imageView just as in the
        // three-argument form.
        override fun loadImage(
            context: Context,
            url: String,
            imageView: ImageView,
            longImageView: SubsamplingScaleImageView?,
            callback: OnImageCompleteCallback?
        ) {
            Glide.with(context).load(url).into(imageView)
        }

        // Folder covers and grid cells are center-cropped to fill the view, unlike the full image
        // loads above.
        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }
    }
}
