/*
 * Supplies the loading and empty-state views for the waybill details screen by inflating layouts
 * into the given LoadView. Loading shows a skeleton layout with an animated GIF; empty reuses the
 * load-failure layout with its own text, colour and image.
 */
package cn.obvatra.zhongtong.module.query.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.ZtoLoadViewProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.brivitro.base.ext.setTextColorHex
import com.brivitro.loadview.LoadView
import ext.inflateFromView

class WaybillDetailsViewProvider : ZtoLoadViewProvider() {

    override fun createLoadingView(root: LoadView): View {
        val view = root.inflateFromView(R.layout.view_waybill_details_skeleton)
        val iv: ImageView = view.findViewById(R.id.loading)
        // Caching the decoded resource on disk saves decoding the GIF again each time this loading
        // view is built.
        Glide.with(iv.context).asGif().load(R.mipmap.loading).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(iv)
        return view
    }

    override fun createEmptyView(root: LoadView): View {
        val view = root.inflateFromView(R.layout.item_load_fail)
        view.findViewById<TextView>(R.id.mTvNoticeTitle).text = "服务开小差了，请刷新试试"
        view.findViewById<TextView>(R.id.mTvNoticeTitle).setTextColorHex("#999999")
        view.findViewById<ImageView>(R.id.mIvPic).setImageResource(R.mipmap.icon_waybill_detail_empty)
        return view
    }

}
