/*
 * Edits the goods details of a send order (goods type, weight, requirement tags, a free-text note,
 * an insurance amount and the cod value) and returns them to the caller as a new GoodsEntity.
 * initData and initView fill the form from the incoming entity, and setListener then replays the
 * stored type and insurance choice through the same click handlers a tap would use. Each weight
 * edit goes through updateWeightButtons, which re-runs the goods-type click so onWeightItemClick
 * can decide which insurance options apply, or disables them all above 30. A custom amount is
 * debounced for 500 ms before MyGoodsViewModel.calculatePremiums is called, and the premiums it
 * observes fill price_3_tv, which onSureClick parses back before submitGoods finishes with
 * RESULT_OK. For multi-send, limits taken from MultiSendActivity.entities can block syncing one
 * insurance amount across orders.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.getGoodsTypeTips
import cn.obvatra.zhongtong.common.ui.dialog.CommonDialog
import cn.obvatra.zhongtong.module.send.model.AlertEntity
import cn.obvatra.zhongtong.module.send.model.GoodsEntity
import cn.obvatra.zhongtong.module.send.ui.adapter.GoodsWeightAdapter
import cn.obvatra.zhongtong.module.send.ui.adapter.decoration.GoodsWeighItemDecoration
import cn.obvatra.zhongtong.module.send.ui.dialog.AlertHintDialog
import cn.obvatra.zhongtong.module.send.viewmodel.MyGoodsViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.formatDecimal
import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.model.event.EventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.widget.NumberInputFilter
import com.brivitro.oldbase.ToastUtils
import kotlinx.android.synthetic.main.activity_my_goods.*
import org.jetbrains.anko.internals.AnkoInternals
import java.math.BigDecimal

class MyGoodsActivity : BaseMVVMActivity<MyGoodsViewModel>(R.layout.activity_my_goods) {

    /**
     * Lists mViewModel.goodsTypes. Its selected item is the goods type that onSureClick submits
     * and that onWeightItemClick matches against getGoodsTypeTips to decide which insurance
     * options are enabled.
     */
    internal val weightAdapter by lazy {
        GoodsWeightAdapter().apply {
            setNewInstance(mViewModel.goodsTypes.toMutableList())
        }
    }

    /**
     * Rows are the preset requirements, and a row is drawn selected while its text is in
     * mViewModel.selected. onTipsItemClick therefore only toggles that set and refreshes the row.
     */
    private val tipsAdapter by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_goods_tips, mViewModel.requirements.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.mTvTips, item)
                holder.itemView.isSelected = mViewModel.selected.contains(item)
            }
        }
    }

    /**
     * 预估重量
     */
    private var defaultWeight = 1.0

    /**
     * Current cod value. It is seeded from the incoming entity, replaced by
     * DaishouhuokuanActivity's result and copied into the submitted GoodsEntity.
     */
    private var cod = 0.0
    /**
     * Largest positive insureLimit among the multi-send entities' goods types, or 0 when there is
     * none. submitGoods refuses a synced insurance amount above it.
     */
    private var maxInsureAmount = 0
    /**
     * Heaviest goods weight among the multi-send entities. When it is above 30, submitGoods
     * refuses any synced non-zero insurance amount.
     */
    private var maxWeight = 0.0
    private var goodsEntity: GoodsEntity? = null
    private var price1Selected = false
    private var price2Selected = false
    private var price3Selected = false
    /**
     * Main-thread handler that debounces the custom insurance amount. delayedTask is replaced on
     * each edit, so removeCallbacks always cancels the task posted by the previous edit.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var delayedTask: Runnable = Runnable {}
    /**
     * Set only when the user accepts the 30000 cap dialog. It is passed to calculatePremiums and
     * cleared in onPriceFetched, which then clicks the confirm button again.
     */
    internal var isPriceRequesting: Boolean = false
    /**
     * Last chosen insurance amount: 1000 or 2000 for the fixed options, or the entered value for
     * option 3. resetPriceOptions leaves it untouched, so onWeightItemClick can re-select the
     * matching option once the options are enabled again.
     */
    private var selectedPrice: Int = 0
    /**
     * Chosen insurance option: 1, 2, 3, or -1 for none. onSureClick maps it to an amount and a
     * fee, and submitGoods sends it in the GoodsEntity.
     */
    private var priceType: Int = -1
    /**
     * Index of the goods type that is re-clicked on every weight change in the 1.1 to 30 range. It
     * starts at 3 and initView overwrites it from the incoming type.
     */
    private var selectedPosition: Int = 3

    companion object {

        /**
         * Upper bound given to the weight field's NumberInputFilter. The stepper and
         * updateWeightButtons still keep the value at or below 50.
         */
        private const val maxWeightValue = 9999.0f
        /**
         * Shown in price_3_tv when no premium is available. onSureClick compares against it to
         * detect a missing premium.
         */
        private const val placeholderText = "--"
        /**
         * Prefix of the premium text. onSureClick strips it before parsing price_3_tv back into a
         * number.
         */
        private const val currencySymbol = "¥"
    }

    /**
     * All three insurance rows share this listener, so performClick on any row from code runs the
     * same selection logic as a tap.
     */
    private val priceClickListener = View.OnClickListener { v -> onPriceOptionClick(v) }

    /**
     * Matches each multi-send entity's goods type against the tips list and keeps the largest
     * positive insureLimit. For example, types with limits 500 and 0 give 500, and no entities or
     * no matches give 0. Any exception, such as a null limit hitting the !!, is printed and the
     * maximum found so far is returned.
     */
    private fun getMaxInsureLimit(): Int {
        var big = 0
        try {
            MultiSendActivity.entities?.forEach { entity ->
                getGoodsTypeTips()?.filter { tips ->
                    tips.name == entity?.goodsEntity?.type && tips.insureLimit!! > 0
                }?.forEach { tips ->
                    if (tips.insureLimit!! > big) {
                        big = tips.insureLimit!!
                    }

                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        Log.e("XXXX", "big==$big")
        return big
    }

    /**
     * Returns the largest goods weight across MultiSendActivity.entities, skipping null entities
     * and entries without goods. Returns 0.0 when the list is null or empty.
     */
    private fun getMaxWeight(): Double {
        var bigWei = 0.0
        MultiSendActivity.entities?.forEach { entity ->
            entity?.goodsEntity?.let {
                if (it.weight > bigWei) {
                    bigWei = it.weight
                }
            }
        }
        Log.e("XXXX", "bigWei==$bigWei")
        return bigWei
    }

    /**
     * Steps the weight by 1 with BigDecimal arithmetic on the field's text and keeps the result
     * between 1 and 50. The final setText fires the weight TextWatcher, so updateWeightButtons
     * refreshes the buttons and the insurance options.
     */
    private fun adjustWeight(increase: Boolean) {
        mEtWeightNum.clearFocus()
        var mNumber = mEtWeightNum.text?.toString()
        // A blank field or a lone dot counts as 0.0, so BigDecimal can parse it.
        if (mNumber.isNullOrBlank() || mNumber == ".") {
            mNumber = "0.0"
        }
        // Anything above 50 is first treated as 51, so a decrease lands on 50 and an increase is
        // capped.
        if (mNumber.toFloat() > 50f) {
            mNumber = "51.0"
        }
        val number = BigDecimal(mNumber)
        val unit = BigDecimal("1")
        val result = if (increase) {
            // Above 49 an increase snaps to 50. For example, 49.5 becomes 50, while 48.5 becomes
            // 49.5.
            if (mNumber.toFloat() > 49f) BigDecimal("50") else number.add(unit)
        } else {
            // A decrease never goes below 1. For example, 2.5 becomes 1.5, but 1.8 or 2.0 become
            // 1.
            if (mNumber.toFloat() > 2f) {
                number.subtract(unit)
            } else {
                BigDecimal("1")
            }
        }
        // The value is written back via Float.toString, so whole numbers get a trailing .0, as in
        // 50.0.
        mEtWeightNum.setText(result.toFloat().toString())

    }

    /**
     * Takes the goods type, the declared insurance amount (vasAmount) and the fetched fee
     * (premium). It checks the multi-send sync limits, then builds the result GoodsEntity and
     * finishes.
     */
    private fun submitGoods(type: String, vasAmount: Double, premium: Double) {
        // 物品需求 包含预设内容和备注
        val selectedReq = mViewModel.requirements.filter { mViewModel.selected.contains(it) }
            .joinToString(",")
        // Joins the selected presets in requirements order and then the free text, separated by
        // commas. A selection of A with note x gives "A,x", and no selection gives just "x".
        val remark: String = selectedReq +
                if (goods_tips_edt.text.isEmpty()) {
                    ""
                } else {
                    (if (mViewModel.selected.isEmpty()) "" else ",") + goods_tips_edt.text
                }

        // The !! relies on initView having stored a default GoodsEntity when none arrived.
        val isMulitiSend = goodsEntity!!.isMultiSend
        // Syncing one insurance amount to every multi-send order is blocked when the amount
        // exceeds maxInsureAmount, for example 800 against a limit of 500.
        if (isMulitiSend == true && maxInsureAmount > 0 && allsame_price_cbox.isChecked && vasAmount > maxInsureAmount) {
            ToastUtils.showAppToast(
                this,
                "存在订单保价金额不可超过¥${maxInsureAmount},无法同步保价金额，请关闭批量开关或调整保价金额"
            )
            return
        }
        // Syncing is also blocked when any order weighs over 30, so only an amount of 0 can be
        // synced then.
        if (isMulitiSend == true && maxWeight > 30 && allsame_price_cbox.isChecked && vasAmount > 0) {
            ToastUtils.showAppToast(
                this,
                "存在订单保价金额不可超过¥0,无法同步保价金额，请关闭批量开关或调整保价金额"
            )
            return
        }
        val mAllSameGoodsType = allsame_goods_cbox.isChecked//商品类型
        val mAllSameWeight = allsame_weight_cbox.isChecked//重量
        val mAllSamePrice = allsame_price_cbox.isChecked//保价
        val mAllSameSafeCodeAndDshk = allsame_number_cbox.isChecked//数量和货款
        val mAllSameTips = allsame_tips_cbox.isChecked//特殊物品说明
        val mWeight = mEtWeightNum.text.toString().toDouble()
        val mSafeCode = safenumber_cbox.isChecked
        val mRemark = goods_tips_edt.text.toString()

        // The amount comes first and the fee third; the label and the last field are fixed
        // strings.
        val mGoodsPriceVasResult = GoodsEntity.PriceVasResult(
            vasAmount,
            "保价",
            premium,
            "18"
        )
        // Arguments are positional: remark is the combined requirements-and-note string, while
        // mRemark is the raw note only.
        val entity = GoodsEntity(
            mAllSameGoodsType,
            mAllSameWeight,
            mAllSamePrice,
            mAllSameSafeCodeAndDshk,
            mAllSameTips,
            type,
            mWeight,
            cod,
            mSafeCode,
            remark,
            mRemark,
            mGoodsPriceVasResult, goodsEntity?.isMultiSend,
            goodsEntity?.isVip!!, priceType
        )
        val intent = Intent()
        // The entity is wrapped as an EventMessage under "eventMessage", the same extra key that
        // onActivityResult reads from DaishouhuokuanActivity.
        val eventMessage = entity.toEventMessage()
        intent.putExtra("eventMessage", eventMessage)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Renders the premium for the amount typed in price_bao_et. Non-integer input shows "--", 0
     * shows ¥0, and otherwise it shows ¥ plus price.formatDecimal(1), or "--" when price is null.
     * onSureClick parses this text back, so it is the only place the fee is kept.
     */
    private fun updatePrice3Text(price: Double?) {
        price_3_tv.text = price_bao_et.text.toString().toIntOrNull()?.let { price_value ->
            if (price_value == 0) {
                "${currencySymbol}0"
            } else {
                "${currencySymbol}${price?.formatDecimal(1) ?: placeholderText}"
            }
        } ?: placeholderText
    }

    /**
     * Handles submitPremiums: clears the cap-retry flag and, when a premium arrived, runs
     * onSureClick again through the confirm button.
     */
    private fun onPriceFetched(price: Double?) {
        isPriceRequesting = false
        if (price != null) {
            goods_sure_tv.performClick()
        }
    }

    /**
     * Shows or hides every sync-to-all-orders row together with goods_number. initView shows them
     * only for multi-send.
     */
    private fun setAllSameVisible(visible: Int) {
        allsame_goods_rl.visibility = visible
        allsame_weight_rl.visibility = visible
        allsame_price_rl.visibility = visible
        allsame_number_rl.visibility = visible
        allsame_tips_rl.visibility = visible
        goods_number.visibility = visible
    }

    /**
     * Applies an insurance option. Rows 1 and 2 fix selectedPrice at 1000 and 2000. Row 3 takes
     * the entered amount, keeps the previous value when the input is blank, and shows the input
     * row.
     */
    private fun onPriceOptionClick(view: View) {
        when {
            view.id == R.id.price_rl_1 -> {
                selectedPrice = 1000
                priceType = 1
                price1Selected = true
                price2Selected = false
                price3Selected = false
                radio_price1_imv.setImageResource(R.mipmap.icon_selected)
                radio_price2_imv.setImageResource(R.mipmap.icon_unselected)
                radio_price3_imv.setImageResource(R.mipmap.icon_unselected)
                price_3_input_rl.visibility = View.GONE
            }
            view.id == R.id.price_rl_2 -> {
                selectedPrice = 2000
                priceType = 2
                price1Selected = false
                price2Selected = true
                price3Selected = false
                radio_price1_imv.setImageResource(R.mipmap.icon_unselected)
                radio_price2_imv.setImageResource(R.mipmap.icon_selected)
                radio_price3_imv.setImageResource(R.mipmap.icon_unselected)
                price_3_input_rl.visibility = View.GONE
            }
            view.id == R.id.price_rl_3 -> {
                if (!price_bao_et.text.isNullOrBlank()) {
                    selectedPrice = price_bao_et.text.toString().toInt()
                }
                priceType = 3
                price1Selected = false
                price2Selected = false
                price3Selected = true
                radio_price1_imv.setImageResource(R.mipmap.icon_unselected)
                radio_price2_imv.setImageResource(R.mipmap.icon_unselected)
                radio_price3_imv.setImageResource(R.mipmap.icon_selected)
                price_3_input_rl.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 重置保价选项
     */
    private fun resetPriceOptions() {
        // Disables all three options, clears priceType and shows the over-30 hint.
        // updateWeightButtons and onWeightItemClick call it whenever the weight exceeds 30.
        priceType = -1
        price1Selected = false
        price2Selected = false
        price3Selected = false
        price_rl_1.isEnabled = false
        price_rl_2.isEnabled = false
        price_rl_3.isEnabled = false
        price_1_hint.setTextColor(resources.getColor(R.color.gray))
        price_1_hint_tv.setTextColor(resources.getColor(R.color.gray))
        price_1_tv.setTextColor(resources.getColor(R.color.gray))
        price_2_hint.setTextColor(resources.getColor(R.color.gray))
        price_2_hint_tv.setTextColor(resources.getColor(R.color.gray))
        price_2_tv.setTextColor(resources.getColor(R.color.gray))
        radio_price1_imv.setImageResource(R.mipmap.icon_unselected)
        radio_price2_imv.setImageResource(R.mipmap.icon_unselected)
        radio_price3_imv.setImageResource(R.mipmap.icon_unselected)
        price_3_input_rl.visibility = View.GONE
        price_3_hint.setTextColor(resources.getColor(R.color.gray))
        price_hint_rl.visibility = View.VISIBLE
        goods_tips_tv.text = "物品重量已超出30kg,无法保价，了解详情"
    }

    /**
     * Selects a goods type and recomputes which insurance options apply. Above a weight of 30 all
     * options are disabled. A type whose tip has a positive insureLimit allows only the entered
     * amount, capped at that limit. Otherwise all three options are enabled and the one matching
     * selectedPrice is clicked again.
     */
    private fun onWeightItemClick(
        mAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Re-clicking the selected type is ignored, which is why updateWeightButtons clears the
        // selection to -1 before firing this listener again.
        if (position == weightAdapter.getSelectedPosition()) return
        weightAdapter.setSelectedPosition(position)
        selectedPosition = position
        val goodsType = mAdapter.data.get(position) as String
        try {
            // The selection is already stored before this return, so a later weight change re-runs
            // the check for the same type. Weight text that cannot be parsed skips the check.
            if (mEtWeightNum.text.toString().toDouble() > 30) {
                resetPriceOptions()
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var isLimitWeight = false

        getGoodsTypeTips()?.forEach {
            if (goodsType == it.name) {
                price_hint_rl.visibility = View.VISIBLE
                goods_tips_tv.text = it.insureTip
                // A limited type leaves only option 3 enabled. The !! throws if a matching tip has
                // no limit.
                if (it.insureLimit!! > 0) {
                    isLimitWeight = true
                    price_rl_1.isEnabled = false
                    price_rl_2.isEnabled = false
                    price_rl_3.isEnabled = true
                    price_1_hint.setTextColor(resources.getColor(R.color.gray))
                    price_1_hint_tv.setTextColor(resources.getColor(R.color.gray))
                    price_1_tv.setTextColor(resources.getColor(R.color.gray))
                    price_2_hint.setTextColor(resources.getColor(R.color.gray))
                    price_2_hint_tv.setTextColor(resources.getColor(R.color.gray))
                    price_2_tv.setTextColor(resources.getColor(R.color.gray))
                    price_3_hint.setTextColor(resources.getColor(R.color.title))
                    radio_price1_imv.setImageResource(R.mipmap.icon_unselected)
                    radio_price2_imv.setImageResource(R.mipmap.icon_unselected)
                    // For example, with a limit of 500 and selectedPrice 1000, a toast is shown,
                    // the input is set to 500, and clicking row 3 reads 500 back into
                    // selectedPrice. With selectedPrice 0, no option is selected.
                    if (selectedPrice > 0) {
                        if (selectedPrice > (it.insureLimit!!)) {
                            ToastUtils.showAppToast(this, "保价金额不能超过¥${it.insureLimit!!}")
                            price_bao_et.setText(it.insureLimit!!.toString())
                        }
                        price_rl_3.performClick()
                    }

                }

            }
        }

        if (!isLimitWeight) {
            price_hint_rl.visibility = View.GONE
            price_rl_1.isEnabled = true
            price_rl_2.isEnabled = true
            price_rl_3.isEnabled = true
            price_1_hint.setTextColor(resources.getColor(R.color.title))
            price_1_hint_tv.setTextColor(resources.getColor(R.color.title))
            price_1_tv.setTextColor(resources.getColor(R.color.orange_hint))
            price_2_hint.setTextColor(resources.getColor(R.color.title))
            price_2_hint_tv.setTextColor(resources.getColor(R.color.title))
            price_2_tv.setTextColor(resources.getColor(R.color.orange_hint))
            price_3_hint.setTextColor(resources.getColor(R.color.title))
            // Restores the tier: 800 selects option 1 (selectedPrice becomes 1000), 1500 selects
            // option 2 (2000) and 2500 selects option 3. With 0, none is selected.
            if (selectedPrice in 1..1000) {
                price_rl_1.performClick()
            } else if (selectedPrice in 1001..2000) {
                price_rl_2.performClick()
            } else if (selectedPrice > 2000) {
                price_rl_3.performClick()
            }
        }
    }

    /**
     * Toggles the tapped requirement in mViewModel.selected. Notifying only that row re-runs
     * convert, which draws the new state.
     */
    private fun onTipsItemClick(
        mAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        val item = tipsAdapter.getItem(position)
        if (item in mViewModel.selected) {
            mViewModel.selected.remove(item)
        } else {
            mViewModel.selected.add(item)
        }
        mAdapter.notifyItemChanged(position)
    }

    /**
     * Decodes forbiddengoods.html from assets as UTF-8 and shows it in an AlertHintDialog under
     * the "eventMessage" argument. The submit block does nothing.
     */
    private fun showForbiddenGoodsDialog(view: View) {
        val content = String(BaseApplication.instance.resources.assets.open("forbiddengoods.html").readBytes())
        val eventMessage = AlertEntity("禁寄物品", content, "我知道了").toEventMessage()
        val dialog = AlertHintDialog::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", eventMessage)
            }
        }
        dialog.withSubmitBlock { }.showInActivity(this)
    }

    /**
     * Opens DaishouhuokuanActivity with the current cod under request code 1000. onActivityResult
     * picks up the answer by the same code.
     */
    private fun onCodClick(view: View) {
        AnkoInternals.internalStartActivityForResult(
            this,
            DaishouhuokuanActivity::class.java,
            1000,
            arrayOf("eventMessage" to cod.toEventMessage())
        )
    }

    /**
     * Validates the form and turns priceType into an amount and fee pair before calling
     * submitGoods.
     */
    private fun onSureClick(view: View) {
        var goodsType = weightAdapter.getSelectedItem()

        // For the "其他" entry, non-blank text typed in that row's goods_other_edit replaces the
        // type.
        val other = weightAdapter.getSelectedItem() == "其他"
        if (other) {
            val editText = weightAdapter.getViewByPosition(
                weightAdapter.getSelectedPosition(),
                R.id.goods_other_edit
            ) as EditText
            if (!editText.text.isNullOrBlank()) {
                goodsType = editText.text.toString()
            }
        }
        if (mEtWeightNum.text.isEmpty() || mEtWeightNum.text.isBlank()) {
            ToastUtils.showAppToast(this, "请输入物品重量")
            return
        }
        // A zero weight is reset to 1, but submission carries on, so submitGoods reads 1.
        if (mEtWeightNum.text.toString().toDouble() == 0.0) {
            ToastUtils.showAppToast(this, "物品重量不能为0")
            mEtWeightNum.setText("1")
            mEtWeightNum.setSelection(mEtWeightNum.text.length)
        }
        var premium = 0
        var vasAmount = 0.0
        when {
            // For the fixed options, premium holds the declared amount (1000 or 2000) and
            // vasAmount the fee (1.0 or 2.0).
            priceType == 1 -> {
                vasAmount = 1.0
                premium = 1000
            }
            priceType == 2 -> {
                vasAmount = 2.0

                premium = 2000
            }
            // Option 3 needs a non-zero entered amount; otherwise the error hint is shown and
            // nothing is submitted.
            priceType == 3 ->
                if (price_bao_et.text.isEmpty() || price_bao_et.text.isBlank() || price_bao_et.text.toString().toInt() == 0) {
                    price_3_error_hint.visibility = View.VISIBLE
                    price_3_error_hint.setText(R.string.price3_error_1)
                    return
                } else {
                    premium = price_bao_et.text.toString().toInt()
                    // Above 30000, a confirm dialog interrupts the submit. Continuing writes 30000
                    // into the input and sets isPriceRequesting. The debounced watcher then
                    // requests the premium, and onPriceFetched clicks confirm again with 30000,
                    // which passes this check.
                    if (premium > 30000) {
                        val eventMessage = CommonDialog.DialogBean(
                            "提示",
                            "当前保价金额已超出保价上限30000元，若继续提交，将会按照保价上限30000元进行保价申报",
                            "修改保价金额",
                            "继续提交",
                            true,
                            false
                        ).toEventMessage()
                        val dialog = CommonDialog::class.java.newInstance().apply {
                            arguments = Bundle().apply {
                                putSerializable("eventMessage", eventMessage)
                            }
                        }
                        dialog.withCancelBlock { }
                            .withSubmitBlock {
                                // 按保价上限重新获取保费后提交
                                premium = 30000
                                isPriceRequesting = true
                                price_bao_et.setText(premium.toString())
                            }
                            .showInActivity(this)
                        return
                    }
                    // The fee is read back out of price_3_tv. With the "--" placeholder, a toast
                    // warns and 0.0 is sent, but submission still proceeds.
                    vasAmount = if (placeholderText == price_3_tv.text.toString()) {
                        ToastUtils.showAppToast(this, "保价保费获取错误，请重新获取")
                        0.0
                    } else {
                        price_3_tv.text.toString().replace(currencySymbol, "").toDouble()
                    }
                }
            else ->
                premium = 0

        }
        // The declared amount goes into submitGoods' vasAmount parameter and the fee into its
        // premium parameter.
        submitGoods(goodsType, premium.toDouble(), vasAmount)
    }

    /**
     * Works like showForbiddenGoodsDialog but shows price_rule.html. setListener opens it from
     * both the rule text and the price hint row.
     */
    private fun showPriceRuleDialog() {
        val content = String(BaseApplication.instance.resources.assets.open("price_rule.html").readBytes())
        val eventMessage = AlertEntity("保价规则", content, "我知道了").toEventMessage()
        val dialog = AlertHintDialog::class.java.newInstance().apply {
            arguments = Bundle().apply {
                putSerializable("eventMessage", eventMessage)
            }
        }
        dialog.withSubmitBlock { }.showInActivity(this)
    }

    /**
     * Runs after every weight edit. It sets the stepper icons and clickability and handles
     * insurance according to the weight range. A null Editable changes nothing, and blank or
     * unparsable text (treated as 0) enables only the plus button.
     */
    private fun updateWeightButtons(editable: Editable?) {
        if (editable != null) {
            if (!editable.isBlank()) {
                var weight = 0f
                try {
                    weight = editable.toString().toFloat()
                } catch (e: Exception) {
                    // 无法解析时按0处理
                }
                when (weight) {
                    in 1.1f..30f -> {
                        mIvAdd.setImageResource(R.mipmap.jia)
                        mIvMinus.setImageResource(R.mipmap.jian_hei)
                        mIvAdd_RL.isClickable = true
                        mIvMinus_RL.isClickable = true
                        weightAdapter.setSelectedPosition(-1)
                        weightAdapter.getOnItemClickListener()?.onItemClick(
                            weightAdapter,
                            mRvContent,
                            selectedPosition
                        )
                    }
                    in 30.1f..49.9f -> {
                        // From 30.1 to 49.9, insurance is disabled while both stepper buttons stay
                        // active.
                        mIvAdd.setImageResource(R.mipmap.jia)
                        mIvMinus.setImageResource(R.mipmap.jian_hei)
                        mIvAdd_RL.isClickable = true
                        mIvMinus_RL.isClickable = true
                        resetPriceOptions()
                    }
                    // At exactly 50, insurance is disabled and the plus button is greyed out.
                    50f -> {
                        resetPriceOptions()
                        mIvAdd.setImageResource(R.mipmap.jia_gry)
                        mIvMinus.setImageResource(R.mipmap.jian_hei)
                        mIvAdd_RL.isClickable = false
                        mIvMinus_RL.isClickable = true
                    }
                    in 50.1f..Float.MAX_VALUE -> {
                        // At 50.1 and up, the text is clamped to "50", which re-enters this
                        // watcher and lands in the 50 branch.
                        ToastUtils.showAppToast(this, "当前预估重量最大仅支持50Kg")
                        mIvAdd.setImageResource(R.mipmap.jia_gry)
                        mIvMinus.setImageResource(R.mipmap.jian_hei)
                        mIvAdd_RL.isClickable = false
                        mIvMinus_RL.isClickable = true
                        mEtWeightNum.setText("50")
                        mEtWeightNum.setSelection(mEtWeightNum.text.length)
                    }
                    else -> {
                        // Below 1.1, including the initial 1.0, and any value outside the ranges
                        // above: minus is disabled and insurance is not re-evaluated.
                        mIvAdd.setImageResource(R.mipmap.jia)
                        mIvMinus.setImageResource(R.mipmap.jian)
                        mIvAdd_RL.isClickable = true
                        mIvMinus_RL.isClickable = false
                    }
                }
            } else {
                mIvAdd.setImageResource(R.mipmap.jia)
                mIvMinus.setImageResource(R.mipmap.jian)
                mIvAdd_RL.isClickable = true
                mIvMinus_RL.isClickable = false
            }
        }
    }

    override fun dataBindView() {
        super.dataBindView()
    }

    /**
     * Sets the title from resources; the back view closes without calling setResult.
     */
    override fun initBar() {
        super.initBar()
        mTvTitle.text = getString(R.string.mygoods_title)
        super.mBackView?.setOnClickListener { finish() }
    }

    /**
     * Takes the GoodsEntity from the incoming event message, subscribes to both premium streams
     * and computes the multi-send limits.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        mEventMessage?.let {
            goodsEntity = it.event as GoodsEntity
            Log.e("XXXX", Gson().toJson(goodsEntity))
        }
        // premiums update the option 3 fee text; submitPremiums answer the cap retry started in
        // onSureClick.
        mViewModel.premiums.observe(this, Observer {
            updatePrice3Text(it)

        })

        mViewModel.submitPremiums.observe(this, Observer {
            onPriceFetched(it)
        })
        // Both limits are assigned only here, so later changes to MultiSendActivity.entities are
        // not picked up.
        maxInsureAmount = getMaxInsureLimit()
        maxWeight = getMaxWeight()
    }

    override fun initView() {
        super.initView()
        // 初始化物品类型 列表
        mRvContent.adapter = weightAdapter
        mRvContent.addItemDecoration(GoodsWeighItemDecoration())
        // 初始化特殊情况列表
        mRvTipsRecyclerView.adapter = tipsAdapter
        mRvTipsRecyclerView.addItemDecoration(GoodsWeighItemDecoration())

        // The default weight is shown first and is replaced below by the entity's weight.
        mEtWeightNum.setText(defaultWeight.formatDecimal(1))
        updateWeightButtons(mEtWeightNum.text)
        mEtWeightNum.filters = arrayOf(NumberInputFilter(1, maxWeightValue.toInt()))
        // Without an incoming entity, a blank GoodsEntity is used, so the later !! on goodsEntity
        // hold.
        if (null == goodsEntity) {
            goodsEntity = GoodsEntity()
        }
        if (goodsEntity!!.isMultiSend == true) {
            setAllSameVisible(View.VISIBLE)
            allsame_goods_cbox.isChecked = goodsEntity!!.allSameGoodsType
            allsame_weight_cbox.isChecked = goodsEntity!!.allSameWeight
            allsame_price_cbox.isChecked = goodsEntity!!.allSamePrice
            allsame_number_cbox.isChecked = goodsEntity!!.allSameSafeCodeAndDshk
            allsame_tips_cbox.isChecked = goodsEntity!!.allSameTips
            safenumber_cbox.isChecked = goodsEntity!!.safeCode
        } else {
            setAllSameVisible(View.GONE)
        }
        if (goodsEntity!!.type.isNotBlank()) {

            var traversal = 0
            var flag = false
            // Finds the stored type's index in goodsTypes, keeping the last match if the type
            // repeats. A type not in the list is handed to setOtherGoods and selected at position
            // 9.
            mViewModel.goodsTypes.forEach {
                if (it == goodsEntity!!.type) {
                    flag = true
                    selectedPosition = traversal
                }
                traversal++
            }
            if (!flag) {
                selectedPosition = 9
                weightAdapter.setOtherGoods(goodsEntity!!.type)
            }

        }

        mEtWeightNum.setText(goodsEntity!!.weight.toString())
        // toCourier is split on commas into preset requirements and a free-text note.
        goodsEntity!!.toCourier?.let {
            val list = it.split(",")
            //找到第一个不属于预设内容的项，作为备注
            val index =
                list.indexOfFirst { s -> s !in mViewModel.requirements }
            if (index >= 0) {
                mViewModel.selected.addAll(list.drop(list.size - index))
                mViewModel.remark = list[index]
            } else {
                //全部为预设内容，备注为空
                mViewModel.selected.addAll(list)
                mViewModel.remark = ""
            }
        }
        // Fills the note field. Its watcher keeps mViewModel.remark and the length counter in
        // step.
        goods_tips_edt.setText(mViewModel.remark)
        // A non-zero stored cod is shown with the ¥ prefix.
        if (goodsEntity!!.cod != 0.0) {
            cod = goodsEntity!!.cod!!
            dshk_tv.text = "¥$cod"
        }
    }

    /**
     * Receives DaishouhuokuanActivity's result for request code 1000. The event's text is parsed
     * as the new cod, and 0 clears the label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            val eventMessage = data?.extras?.get("eventMessage") as EventMessage
            cod = eventMessage.event.toString().toDouble()
            if (cod == 0.0) {
                dshk_tv.text = ""
            } else {
                dshk_tv.text = "¥$cod"
            }
        }
    }

    /**
     * Wires all listeners, then replays the stored goods type and insurance choice through the
     * same click handlers a tap would use.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun setListener() {
        super.setListener()
        weightAdapter.setOnItemClickListener { adapter, view, position ->
            onWeightItemClick(adapter, view, position)
        }
        tipsAdapter.setOnItemClickListener { adapter, view, position ->
            onTipsItemClick(adapter, view, position)
        }
        showforbidden_tv.setOnClickListener {
            showForbiddenGoodsDialog(it)
        }
        showpricerule_tv.setOnClickListener {
            showPriceRuleDialog()
        }
        //增加
        mIvAdd_RL.onClick {
            adjustWeight(true)

        }
        //减少
        mIvMinus_RL.onClick {
            adjustWeight(false)

        }
        // Every weight change, typed or from the stepper, goes through updateWeightButtons.
        mEtWeightNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateWeightButtons(s)

            }
        })
        price_rl_1.setOnClickListener(priceClickListener)
        price_rl_2.setOnClickListener(priceClickListener)
        price_rl_3.setOnClickListener(priceClickListener)
        dshk_rl.setOnClickListener { onCodClick(it) }
        price_bao_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // 输入停止500ms后再获取保费
                handler.removeCallbacks(delayedTask)
                delayedTask = Runnable {
                    val amount = s?.toString()?.toIntOrNull()
                    if (amount != null) {
                        price_3_error_hint.visibility = View.GONE
                        mViewModel.calculatePremiums(amount, isPriceRequesting)
                    }
                }
                handler.postDelayed(delayedTask, 500)
            }
        })
        // Replays the initial goods type so the insurance options match it. The early return in
        // onWeightItemClick skips this when the adapter already has that position selected.
        weightAdapter.getOnItemClickListener()?.onItemClick(
            weightAdapter,
            mRvContent,
            selectedPosition
        )
        goods_tips_edt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                mViewModel.remark = s?.toString() ?: ""
                // Fills the text_length_30 string with the note's current length.
                desc_length.text = getString(R.string.text_length_30, mViewModel.remark.length)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        price_hint_rl.setOnClickListener {
            showPriceRuleDialog()
        }

        goods_sure_tv.setOnClickListener { onSureClick(it) }
        // Restores the stored insurance: selectedPrice takes the stored amount, then price_index
        // picks the option.
        if (goodsEntity!!.priceVas != null) {
            selectedPrice = goodsEntity!!.priceVas!!.vasAmount!!.toInt()
            // Index 2 switches to index 3 when the type's limit is 1 to 2000, and index 1 does the
            // same for a limit of 1 to 1000. The switch happens in place, so the index-3 block
            // runs in the same pass. For example, index 2 with a limit of 1500 and an amount of
            // 1500 clicks row 3 and sets the input to 1500.
            if (goodsEntity?.price_index == 2) {
                var overLimit = false
                getGoodsTypeTips()?.forEach {
                    if (weightAdapter.getSelectedItem() == it.name && it.insureLimit!! in 1..2000) {
                        goodsEntity?.price_index = 3
                        overLimit = true
                    }
                }
                if (!overLimit) {
                    price_rl_2.performClick()
                }

            }
            if (goodsEntity?.price_index == 1) {
                var overLimit = false
                getGoodsTypeTips()?.forEach {
                    if (weightAdapter.getSelectedItem() == it.name && it.insureLimit!! in 1..1000) {
                        goodsEntity?.price_index = 3
                        overLimit = true
                    }
                }
                if (!overLimit) {
                    price_rl_1.performClick()
                }
            }
            // For index 3, the first tip named like the stored type decides. A positive limit
            // keeps row 3 with the stored amount. Otherwise the amount picks the tier: up to 1000
            // gives 1, up to 2000 gives 2, and anything above gives 3 with the input filled. The
            // return ends setListener.
            if (goodsEntity?.price_index == 3) {
                getGoodsTypeTips()?.forEach {
                    if (it.name == goodsEntity!!.type) {
                        if (it.insureLimit!! > 0) {
                            price_rl_3.performClick()
                            price_bao_et.setText(selectedPrice.toString())
                        } else {
                            try {
                                if (selectedPrice <= 1000) {
                                    price_rl_1.performClick()
                                } else if (selectedPrice <= 2000) {
                                    price_rl_2.performClick()
                                } else {
                                    price_rl_3.performClick()
                                    price_bao_et.setText(goodsEntity!!.priceVas!!.vasAmount?.toInt().toString())
                                }
                            } catch (e: Exception) {

                            }
                        }
                        return
                    }
                }
                //判断点击情况
                if (mViewModel.goodsTypes.contains(goodsEntity!!.type)) {
                    // When no tip is named like the type, a preset type gets the same amount-based
                    // tiering.
                    try {
                        if (selectedPrice <= 1000) {
                            price_rl_1.performClick()
                        } else if (selectedPrice <= 2000) {
                            price_rl_2.performClick()
                        } else {
                            price_rl_3.performClick()
                            price_bao_et.setText(goodsEntity!!.priceVas!!.vasAmount?.toInt().toString())
                        }
                    } catch (e: Exception) {

                    }
                } else {
                    // A custom type always gets row 3 with the stored amount in the input.
                    price_rl_3.performClick()
                    price_bao_et.setText(goodsEntity!!.priceVas!!.vasAmount?.toInt().toString())
                }
            }
        }
    }




}
