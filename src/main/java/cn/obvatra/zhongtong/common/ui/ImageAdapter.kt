/*
 * Base banner adapter that builds each page as a full-size, center-cropped ImageView. Subclasses
 * supply onBindView to fill that view from their own item type.
 */
package cn.obvatra.zhongtong.common.ui

import android.view.ViewGroup
import android.widget.ImageView
import com.youth.banner.adapter.BannerAdapter

abstract class ImageAdapter<T>(mDatas: List<T>) : BannerAdapter<T, BannerViewHolder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Center-crop fills the page without distortion and trims whatever overflows.
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerViewHolder(imageView)
    }
}
