/*
 * Collects an amount from the user, checks it and returns it to the calling screen as an activity
 * result. When the screen opens with a non-zero Double event, that value fills the field and a
 * cancel action appears that returns 0.0 instead. Submitting checks that the field is not blank
 * and that the amount is between 1 and 10000. It then requires the agreement checkbox, whose
 * dialog ticks the box and re-runs the same submit path. A text watcher clears the error styling
 * that a blank submit sets.
 */
package cn.obvatra.zhongtong.module.send.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.send.ui.dialog.ExpressDshkAgreementDialog
import cn.obvatra.zhongtong.module.send.viewmodel.DshkViewModel
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.base.widget.NumberInputFilter
import com.brivitro.oldbase.ToastUtils
import kotlinx.android.synthetic.main.activity_daishouhuokuan.*
import org.jetbrains.anko.dip

class DaishouhuokuanActivity : BaseMVVMActivity<DshkViewModel>(R.layout.activity_daishouhuokuan) {

    /**
     * Holds the incoming amount; 0.0 means there is no earlier value to edit.
     */
    private var amount: Double = 0.toDouble()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
    }

    override fun dataBindView() {
        super.dataBindView()
    }

    override fun initBar() {
        super.initBar()
        mTvTitle.text = getString(R.string.dshk_title)
        mBackView?.setOnClickListener { finish() }
    }

    override fun initView() {
        super.initView()
        if (mEventMessage != null) {
            // The incoming event must hold a Double, or this cast throws.
            amount = mEventMessage?.event as Double
            if (amount != 0.0) {
                dsje_et.setText(amount.toString())
                cancel_tv.visibility = View.VISIBLE
                cancel_tv.setOnClickListener {
                    val intent = Intent()
                    // Cancel returns 0.0 in place of the earlier amount.
                    intent.putExtra("eventMessage", 0.0.toEventMessage())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }
        // Assigning the array replaces any filters set from the layout.
        dsje_et.filters = arrayOf<InputFilter>(NumberInputFilter(1, 10000))

        yiwem_imv.setOnClickListener {
            showProblemToast()
        }

    }

    override fun setListener() {
        super.setListener()

        tvAgreement.setOnClickListener {
            showAgreementDialog()
        }

        dsje_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Only clears the error state; clearing the field again does not bring the error
                // back until the next submit.
                if (s != null && s.isNotBlank() && s.isNotEmpty()) {
                    error_hint_tv.visibility = View.GONE
                    label_line.setBackgroundColor(resources.getColor(R.color.gray))
                }
            }
        })

        sure_tv.setOnClickListener {
            submitForm()
        }
    }

    /**
     * 提交表单的处理
     */
    private fun submitForm() {
        // A blank field shows a toast, reveals the error hint and colours the underline red.
        if (dsje_et.editableText.isNullOrBlank() || dsje_et.editableText.isEmpty()) {
            ToastUtils.showAppToast(this, "请将表单填写完整")
            error_hint_tv.visibility = View.VISIBLE
            label_line.setBackgroundColor(resources.getColor(R.color.color_red_label2))
        } else {
            var dsje = 0f
            try {
                // Unparseable text such as "." throws here, so dsje stays 0 and falls to the
                // out-of-range toast below.
                dsje = dsje_et.editableText.toString().toFloat()
            } catch (e: Exception) {
            }
            val startDsje = 1f
            val endDsje = 10000f
            // The range is inclusive: 1 and 10000 pass, while 0.5 or 10000.5 fail. Both branches
            // show the same message.
            if (dsje !in startDsje..endDsje) {
                if (dsje > endDsje) {
                    ToastUtils.showAppToast(this, "请输入1-10000(仅保留1位小数)")
                } else {
                    ToastUtils.showAppToast(this, "请输入1-10000(仅保留1位小数)")
                }
            } else {
                // With the box unticked, the dialog opens and this call ends. Confirming the
                // dialog ticks the box and calls submitForm again, which then gets past this
                // check.
                if (!cbAgreement.isChecked) {
                    ToastUtils.showAppToast(this, "请先查看服务协议，同意后方可继续提交")
                    showAgreementDialog()
                    return
                }
                val intent = Intent()
                // Returns the raw text as typed, not the parsed float, so "5.0" is passed on
                // unchanged.
                intent.putExtra("eventMessage", dsje_et.text.toString().toEventMessage())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    private fun showAgreementDialog() {
        // Reflection needs a public no-argument constructor on the dialog class. The
        // "eventMessage" argument is set explicitly to null.
        ExpressDshkAgreementDialog::class.java.newInstance()
            .apply { arguments = Bundle().apply { putSerializable("eventMessage", null) } }
            .withSubmitBlock {
                cbAgreement.isChecked = true
                submitForm()
            }
            .showInActivity(this)
    }

    private fun showProblemToast() {
        val window = Toast(this)
        window.view = LayoutInflater.from(this).inflate(R.layout.toast_problem, null)
        // Filled with the icon's x and y screen coordinates, which the offsets below build on.
        val location = IntArray(2)
        yiwem_imv.getLocationOnScreen(location)
        // Anchors the toast above and left of the icon using its on-screen position, offset by 60
        // and 22 dp.
        window.setGravity(
            Gravity.TOP or Gravity.LEFT,
            location[0] - dip(60),
            location[1] - dip(22)
        )
        window.show()
    }

}
