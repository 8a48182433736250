/*
 * Banner adapter whose string items go to the loadImage extension.
 */
package cn.obvatra.zhongtong.common.ui

import com.brivitro.base.ext.loadImage

class ImageGlideAdapter(mDatas: List<String?>) : ImageAdapter<String?>(mDatas) {
    override fun onBindView(
        holder: BannerViewHolder,
        data: String?,
        position: Int,
        size: Int
    ) {
        // Null entries are skipped, so the recycled view keeps its previous image.
        data?.let {
            holder.imageView.loadImage(it)
        }
    }
}
