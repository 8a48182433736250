/*
 * Banner adapter whose items are drawable resource IDs, set directly on each page.
 */
package cn.obvatra.zhongtong.common.ui

class ImageResourceAdapter(data: List<Int>) : ImageAdapter<Int>(data) {
    override fun onBindView(
        holder: BannerViewHolder,
        data: Int,
        position: Int,
        size: Int
    ) {
        holder.imageView.setImageResource(data)
    }
}
