/*
 * Binds outlet records into card rows that show the name, the full area and address, and an
 * optional distance, and handles taps on each row's phone, route and send views. The constructor
 * flag sets two things together: with it off, cards are flat and load-more ends at once; with it
 * on, cards have a 4dp elevation and no load-more listener is set. Phone taps choose between the
 * outlet's outer phone and business phone. Route taps pass the outlet's coordinates and address to
 * the route-planning screen as an event message.
 */
package cn.obvatra.zhongtong.module.outlets.ui.adapter

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.model.RoutePlanEvent
import cn.obvatra.zhongtong.common.ui.activity.RoutePlanActivity
import cn.obvatra.zhongtong.ext.showMultiPhoneDialog
import cn.obvatra.zhongtong.ext.showSinglePhoneDialog
import cn.obvatra.zhongtong.module.outlets.model.resp.OutletsResp
import cn.obvatra.zhongtong.module.send.ui.activity.MultiSendActivity
import cn.obvatra.zhongtong.mvp.view.login.startLoginActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.isNotEmpty
import com.brivitro.base.ext.splitToList
import com.brivitro.base.ui.adapter.BaseSingleAdapter
import java.util.regex.Pattern
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

/**
 * When true, rows get a 4dp card elevation and the load-more listener is not registered.
 */
class OutletsAdapter(
    private val cardElevated: Boolean = false
) : BaseSingleAdapter<OutletsResp.Item.Outlets>(R.layout.item_outlets), LoadMoreModule {

    init {
        // Only these three child views send clicks to onItemChildClick; taps on other child views
        // are ignored by it.
        addChildClickViewIds(R.id.tvRoute, R.id.tvSend, R.id.ivPhone)
        setOnItemChildClickListener { adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        // Every load-more request ends the list right away, so each page is whatever list was last
        // set.
        if (!cardElevated) loadMoreModule.setOnLoadMoreListener { onLoadMore() }
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Assumes the adapter's context is a FragmentActivity; the cast throws if it is not.
        val activity = context as FragmentActivity
        val outlets = data[position]
        when (view.id) {
            R.id.ivPhone -> {
                val showPhone = data[position].outerPhone
                val showTel = data[position].businessPhone

                // The outer phone wins over the business phone; each string is split by the
                // pattern, which matches numbers not touching other digits, so several numbers in
                // one field become separate dialog entries.
                if (showPhone.isNotEmpty) {
                    val pattern =
                        Pattern.compile("(?<!\\d)(?:(?:1[1-9]\\d{9})|(95[1-9]\\d{2,12})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)")
                    activity.showMultiPhoneDialog(
                        splitToList(showPhone!!, pattern)
                    )
                } else if (showTel.isNotEmpty) {
                    val pattern =
                        Pattern.compile("(?<!\\d)(?:(?:1[1-9]\\d{9})|(95[1-9]\\d{2,12})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)")
                    activity.showMultiPhoneDialog(splitToList(showTel!!, pattern))


                } else {
                    // With neither phone field set, a single fixed number is offered.
                    activity.showSinglePhoneDialog("555-0100")
                }
            }
            // The outlet's latitude, longitude, city and address are wrapped by EventBusHelper and
            // passed under the "eventMessage" extra.
            R.id.tvRoute -> activity.startActivity<RoutePlanActivity>(
                "eventMessage" to EventBusHelper.toEventMessage(
                    RoutePlanEvent(
                        outlets.latitude,
                        outlets.longitude,
                        outlets.cityName,
                        outlets.address
                    )
                )
            )
            // The MultiSendActivity intent is handed to startLoginActivity rather than started
            // here directly.
            R.id.tvSend -> activity.startLoginActivity(
                Intent(activity, MultiSendActivity::class.java)
            )
        }
    }

    private fun onLoadMore() {
        // Passing false keeps the load-more end view visible instead of hiding it.
        loadMoreModule.loadMoreEnd(false)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: OutletsResp.Item.Outlets) {
        val cdContent = holder.getView<CardView>(R.id.cdContent)
        val tvDistance = holder.getView<TextView>(R.id.tvDistance)
        val tvCurrent = holder.getView<TextView>(R.id.tvCurrent)
        val tvService = holder.getView<TextView>(R.id.tvService)

        holder
            .setText(R.id.tvName, item.fullName)
            .setText(R.id.tvArea, "${item.provinceName}-${item.cityName}-${item.districtName}${item.address}")

        tvService.text = "服务时间：08:00-17:30"
        // A null distance hides both the distance and its label so that no empty value shows.
        if (item.actualDistance == null) {
            tvCurrent.visibility = View.GONE
            tvDistance.visibility = View.GONE
        } else {
            tvCurrent.visibility = View.VISIBLE
            tvDistance.visibility = View.VISIBLE
            item.actualDistance?.toFloat()?.let {
                // Distance is in metres: 500 shows "500.0m" because it is a Float; 10001 shows
                // ">10km"; exactly 10000 falls through to the km branch.
                tvDistance.text = when {
                    it > 10 * 1000 -> ">10km"
                    it < 1000 -> "${it}m"
                    else -> "${(it / 1000).formatDecimal(2)}km"
                }
            }
        }
        // dip converts 4dp to pixels for the current screen density.
        cdContent.cardElevation = (if (cardElevated) context.dip(4) else 0).toFloat()
    }
}
