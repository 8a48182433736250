/*
 * SmartRefresh header that wraps a given view. InternalAbstract keeps the view as mWrappedView,
 * and init shows the R.mipmap.refrsh image in it.
 */
package cn.obvatra.zhongtong.common.ui.fragment

import android.view.View
import android.widget.ImageView
import cn.obvatra.zhongtong.R
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.brivitro.base.ext.loadImage
import com.scwang.smartrefresh.layout.api.RefreshHeader

class PushRefreshHeader(view: View?) : InternalAbstract(view), RefreshHeader {

    init {
        // The header layout must contain iv_header, or findViewById returns null.
        mWrappedView.findViewById<ImageView>(R.id.iv_header).loadImage(R.mipmap.refrsh)
    }

}
