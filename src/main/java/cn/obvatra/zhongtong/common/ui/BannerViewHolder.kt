/*
 * RecyclerView holder whose root view is one exposed ImageView.
 */
package cn.obvatra.zhongtong.common.ui

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView) {
}
