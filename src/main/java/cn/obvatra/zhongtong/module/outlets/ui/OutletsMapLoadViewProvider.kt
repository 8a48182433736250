/*
 * Builds the placeholder views shown over the outlets map for each load state, all from the layout
 * item_load_outlets_map. Each builder sets only the title and the text of btnSubmitTwo, and the
 * no-location builder changes nothing, so that state shows the layout's own texts. Most builders
 * inflate through inflateFromViewInto with root as the target, while the location-failure builder
 * uses inflateFromView, as the list provider does.
 */
package cn.obvatra.zhongtong.module.outlets.ui

import android.view.View
import android.widget.Button
import android.widget.TextView
import ext.inflateFromView
import ext.inflateFromViewInto
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.ZtoLoadViewProvider
import com.brivitro.loadview.LoadView
import org.jetbrains.anko.find

class OutletsMapLoadViewProvider : ZtoLoadViewProvider() {

    /**
     * Only btnSubmitTwo is listed, the one button every builder here configures.
     */
    override fun getRetryViewIds() = listOf(R.id.btnSubmitTwo)

    override fun createNoLocationView(root: LoadView): View {
        return root.inflateFromViewInto(R.layout.item_load_outlets_map, root)
    }

    override fun createFailView(root: LoadView): View {
        return root.inflateFromViewInto(R.layout.item_load_outlets_map, root)
            .apply {
                find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_no_net)
                find<Button>(R.id.btnSubmitTwo).text = context.getString(R.string.text_refresh)
            }
    }

    override fun createLocationFailView(root: LoadView): View {
        return root.inflateFromView(R.layout.item_load_outlets_map)
            .apply {
                find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_outlets_location_fail)
                find<Button>(R.id.btnSubmitTwo).text = context.getString(R.string.text_select_area)
            }
    }

    override fun createEmptyView(root: LoadView): View {
        return root.inflateFromViewInto(R.layout.item_load_outlets_map, root)
            .apply {
                find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_outlets_empty)
                find<Button>(R.id.btnSubmitTwo).text = context.getString(R.string.text_change_area)
            }
    }

    /**
     * Declared nullable to match the base signature, yet this builder always returns the inflated
     * view.
     */
    override fun createLocationLostView(root: LoadView): View? {
        return root.inflateFromViewInto(R.layout.item_load_outlets_map, root)
            .apply {
                find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_outlets_location_lose)
                find<Button>(R.id.btnSubmitTwo).text = context.getString(R.string.text_select_area)
            }
    }
}
