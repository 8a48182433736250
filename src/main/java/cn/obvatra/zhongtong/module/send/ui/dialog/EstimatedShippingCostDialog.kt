/*
 * Shows a full-screen, bottom-anchored breakdown of shipping costs for the Product passed in
 * through the base dialog's event message. initWidgets fills a ShippingCostAdapter, which is the
 * only content holder. With exactly one price, the breakdown becomes a single header view.
 * Otherwise the prices go into the list as rows. Up to two more headers are then stacked on top:
 * an optional spring-festival notice, then a second fixed header whose index depends on whether
 * the notice was added. onCreate and onStart set the frameless style and the transparent, undimmed
 * window.
 */
package cn.obvatra.zhongtong.module.send.ui.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.getSpringEnabled
import cn.obvatra.zhongtong.app.getSpringMsgs
import cn.obvatra.zhongtong.app.getSpringUrl
import cn.obvatra.zhongtong.module.send.model.resp.Price
import cn.obvatra.zhongtong.module.send.model.resp.Product
import cn.obvatra.zhongtong.mvp.view.web.CommonWebActivity
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.formatTwoDecimals
import com.brivitro.base.ui.dialog.BaseDialogFragment
import org.jetbrains.anko.dip

class EstimatedShippingCostDialog : BaseDialogFragment(R.layout.fei_detail) {

    /**
     * Resolved once, on first access. It is null when there is no event message or when its event
     * is not a Product.
     */
    val quotedPrice: Product? by lazy {
        if (eventMessage?.event is Product)
            eventMessage?.event as Product
        else null
    }

    /**
     * Lazy, so the adapter is created on first use in initWidgets and the same instance is kept
     * for every later header change.
     */
    private val adapter: ShippingCostAdapter by lazy { ShippingCostAdapter(this@EstimatedShippingCostDialog) }

    override fun getWindowWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight() = ViewGroup.LayoutParams.MATCH_PARENT


    override fun initWidgets() {
        super.initWidgets()
        requireView().findViewById<TextView>(R.id.mTvTitle).text = "费用明细"
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        requireView().findViewById<View>(R.id.top_view).setOnClickListener { dismiss() }
        requireView().findViewById<ImageView>(R.id.mIvClose).setOnClickListener { dismiss() }
        val price = quotedPrice?.prices
        // Becomes false only when the spring header is added at index 0; the fixed header below is
        // then pushed to index 1.
        var isAddCouponAndInsurance = true
        // A null price list fails this check and reaches setNewInstance(null), as does an empty
        // list or one with several prices.
        if (price?.size == 1) {
            val result = price.single()
            // Add header
            @SuppressLint("InflateParams")
            val headView = layoutInflater.inflate(
                R.layout.item_estimated_shipping_cost_single,
                null
            )
            val fromCity = result?.sender?.province
            val toCity = result?.receiver?.province
            headView.findViewById<TextView>(R.id.addressTv).text = "$fromCity-$toCity"
            // Each optional fee becomes a "¥"-prefixed text, or "" when it is null or zero; the
            // blank string later hides the matching row.
            val renewal = result?.additionalWeightTotalPrice.run {
                if (this != null && this != 0f)
                    "¥${this.formatTwoDecimals()}" else ""
            }
            val insurance = result?.insPrice.run {
                if (this != null && this != 0f)
                    "¥${this.formatTwoDecimals()}" else ""
            }
            val collection = result?.codPrice.run {
                if (this != null && this != 0f)
                    "¥${this.formatTwoDecimals()}" else ""
            }
            val spring = result?.springPrice.run {
                if (this != null && this != 0f)
                    "¥${this.formatTwoDecimals()}" else ""
            }
            // Shows price minus originalPrice when an original price exists, e.g. price 18 and
            // originalPrice 20 give a difference of -2.
            val coupon = result?.originalPrice.run {
                if (this != null && this != 0f) {
                    // If price is null, difference is null and the text reads "¥null".
                    val difference = result?.price?.let {
                        (it - this).formatTwoDecimals()
                    }
                    "¥$difference"
                } else ""
            }

            headView.findViewById<TextView>(R.id.firstFee).text =
                "¥" + result?.firstWeightPrice?.let { it.formatTwoDecimals() }
            headView.findViewById<TextView>(R.id.renewalFee).text = renewal
            headView.findViewById<TextView>(R.id.insuranceFee).text = insurance
            headView.findViewById<TextView>(R.id.collectionFee).text = collection
            headView.findViewById<TextView>(R.id.springFee).text = spring
            headView.findViewById<TextView>(R.id.cuponFee).text = coupon
            headView.findViewById<TextView>(R.id.first_fee_desc).text =
                "（" + result?.firstWeight?.let { it.formatDecimal(1) } + "公斤内）"
            headView.findViewById<TextView>(R.id.renewal_fee_desc).text =
                "（1kg/" + result?.additionalWeightPrice?.let { it.formatDecimal(1) } + "元）"

            headView.findViewById<View>(R.id.renewalFeeView).visibility =
                if (renewal.isNotBlank()) View.VISIBLE else View.GONE
            headView.findViewById<View>(R.id.insuranceFeeView).visibility =
                if (insurance.isNotBlank()) View.VISIBLE else View.GONE
            headView.findViewById<View>(R.id.collectionFeeView).visibility =
                if (collection.isNotBlank()) View.VISIBLE else View.GONE
            headView.findViewById<View>(R.id.cuponFeeView).visibility =
                if (coupon.isNotBlank()) View.VISIBLE else View.GONE
            // Clears earlier headers so that running initWidgets again leaves one breakdown
            // header, not a copy.
            adapter.removeAllHeaderView()
            adapter.addHeaderView(headView)
        } else {
            adapter.setNewInstance(price?.toMutableList())
        }

        // Spring festival notice header, shown when any price carries a spring surcharge
        if (getSpringEnabled()) {
            // Keeps every price whose springPrice is not exactly 0f.
            val sprintPriceArr = price?.filter { it.springPrice != 0f }
            if (sprintPriceArr != null && sprintPriceArr.isNotEmpty()) {
                isAddCouponAndInsurance = false
                val headView =
                    layoutInflater.inflate(R.layout.view_estimated_shipping_cost_head, null)
                val springTipTv = headView.findViewById<TextView>(R.id.tvSpringTip)
                // Looks up the message with code "springMsg6". If that entry exists but its msg is
                // null, the built-in fallback text is used instead. If no entry matches, the
                // layout's own text stays.
                val spring = getSpringMsgs()?.firstOrNull { it.code == "springMsg6" }
                spring?.let {
                    it.msg?.apply {
                        springTipTv?.text = this
                    } ?: also {
                        springTipTv?.text = "春节期间中通不做任何加价，祝您新春愉快"
                    }
                }
                // Tapping the notice opens the spring URL in a web page, but only when one is
                // configured.
                headView.setOnClickListener {
                    getSpringUrl()?.let { str ->
                        CommonWebActivity.launch(activity, "春节不打烊", str)
                    }
                }
                // The close icon removes only this notice header and leaves the other headers in
                // place.
                headView.findViewById<ImageView>(R.id.close_imv).setOnClickListener {
                    adapter.removeHeaderView(headView)
                }
                adapter.addHeaderView(headView, 0)
            }
        }
        @SuppressLint("InflateParams")
        val footView = layoutInflater.inflate(R.layout.view_estimated_shipping_cost_head2, null)
        // Index 0 puts this header on top. Index 1 puts it just under the spring notice.
        if (isAddCouponAndInsurance) {
            adapter.addHeaderView(footView, 0)
        } else {
            adapter.addHeaderView(footView, 1)
        }
    }

    override fun applyWindowParams(window: Window) {
        super.applyWindowParams(window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate so that the frameless style is set before the dialog itself is built.
        setStyle(STYLE_NO_FRAME, R.style.TransDialog)
    }

    override fun onStart() {
        super.onStart()
        // Zero gives a fully transparent background, so only the layout's own drawing is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // Assumes the dialog and its window exist, which holds once super.onStart has run for a
        // shown dialog fragment.
        val window = this.dialog!!.window!!
        val lp = window.attributes
        val display = requireActivity().windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        lp.dimAmount = 0.0f
        lp.gravity = Gravity.BOTTOM
        // With bottom gravity, y lifts the window 60dp above the screen's bottom edge.
        lp.y = requireActivity().dip(60)
        window.attributes = lp
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
