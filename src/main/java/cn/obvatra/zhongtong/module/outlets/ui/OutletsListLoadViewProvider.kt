/*
 * Builds the placeholder views for the outlets list screen's load states: no location, network
 * failure, location failure, empty result and lost location. Every builder inflates the same
 * two-button layout item_load_outlets_list and only swaps its picture, title and button texts, so
 * a change to that layout's ids affects all five. States that offer a single action hide
 * btnSubmitOne and widen btnSubmitTwo so the remaining button stands alone.
 */
package cn.obvatra.zhongtong.module.outlets.ui

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ext.inflateFromView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.ZtoLoadViewProvider
import com.brivitro.loadview.LoadView
import org.jetbrains.anko.dip
import org.jetbrains.anko.find

class OutletsListLoadViewProvider : ZtoLoadViewProvider() {

    /**
     * Both buttons of the shared layout are listed; OutletsActivity.onLoadViewClick tells them
     * apart by these same ids together with the current load status.
     */
    override fun getRetryViewIds() = listOf(R.id.btnSubmitOne, R.id.btnSubmitTwo)

    /**
     * Offers two ways forward: btnSubmitOne for turning location on and btnSubmitTwo for picking
     * an area by hand.
     */
    override fun createNoLocationView(root: LoadView): View? {
        return root.inflateFromView(R.layout.item_load_outlets_list).apply {
            find<ImageView>(R.id.ivPic).setImageResource(R.mipmap.icon_no_complaint)
            find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_no_location)
            find<Button>(R.id.btnSubmitOne).text = context.getString(R.string.text_outlets_location_open)
            find<Button>(R.id.btnSubmitTwo).text = context.getString(R.string.text_select_area)
        }
    }

    override fun createFailView(root: LoadView): View {
        return root.inflateFromView(R.layout.item_load_outlets_list).apply {
            find<ImageView>(R.id.ivPic).setImageResource(R.mipmap.icon_complaint_error)
            find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_no_net)
            // With btnSubmitOne gone, btnSubmitTwo gets a fixed width of 180 dp, which dip
            // converts to pixels for the current screen density.
            find<Button>(R.id.btnSubmitOne).visibility = View.GONE
            find<Button>(R.id.btnSubmitTwo).apply {
                layoutParams.width = context.dip(180)
                text = context.getString(R.string.text_refresh)
            }
        }
    }

    /**
     * Uses the same two-button arrangement as the no-location view, but here btnSubmitOne retries
     * positioning.
     */
    override fun createLocationFailView(root: LoadView): View {
        return root.inflateFromView(R.layout.item_load_outlets_list).apply {
            find<ImageView>(R.id.ivPic).setImageResource(R.mipmap.icon_no_complaint)
            find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_outlets_location_fail)
            find<Button>(R.id.btnSubmitOne).text = context.getString(R.string.text_outlets_reposition)
            find<Button>(R.id.btnSubmitTwo).text = context.getString(R.string.text_select_area)
        }
    }

    /**
     * Single-button variant: the remaining button leads to choosing a different area.
     */
    override fun createEmptyView(root: LoadView): View {
        return root.inflateFromView(R.layout.item_load_outlets_list).apply {
            find<ImageView>(R.id.ivPic).setImageResource(R.mipmap.icon_data_empty)
            find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_outlets_empty)
            find<Button>(R.id.btnSubmitOne).visibility = View.GONE
            find<Button>(R.id.btnSubmitTwo).apply {
                layoutParams.width = context.dip(180)
                text = context.getString(R.string.text_change_area)
            }
        }
    }

    override fun createLocationLostView(root: LoadView): View {
        return root.inflateFromView(R.layout.item_load_outlets_list).apply {
            find<ImageView>(R.id.ivPic).setImageResource(R.mipmap.icon_no_complaint)
            find<TextView>(R.id.tvTiTle).text = context.getString(R.string.text_outlets_location_lose)
            find<Button>(R.id.btnSubmitOne).visibility = View.GONE
            find<Button>(R.id.btnSubmitTwo).apply {
                layoutParams.width = context.dip(180)
                text = context.getString(R.string.text_select_area)
            }
        }
    }
}
