/*
 * Shows and edits the shared print template: it redraws the template's name, preview image and
 * flag buttons whenever the view model's template changes, and passes taps to the view model.
 * Picking a template opens a selection dialog whose rows mark the current type. The chosen row
 * index becomes a view-model call, which updates the LiveData and, through it, redraws this
 * screen.
 */
package cn.obvatra.businesses.printer.template

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import cn.obvatra.businesses.printer.model.BPrintTemplate
import cn.obvatra.businesses.printer.model.TYPE_FOUR
import cn.obvatra.businesses.printer.model.TYPE_ONE
import cn.obvatra.businesses.printer.model.TYPE_THREE
import cn.obvatra.businesses.printer.model.TYPE_TWO
import cn.obvatra.businesses.printer.model.displayName
import cn.obvatra.businesses.printer.model.templateName
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog
import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity

class BPrintTemplateSettingsActivity :
    BaseMVVMActivity<BPrintTemplateSettingsViewModel>(R.layout.b_activity_print_template_settings) {

    override fun dataBindView() {
        super.dataBindView()
        // Observes with this activity as owner, so the current value is drawn once it starts and
        // updates stop when it is destroyed.
        mViewModel.template.observe(this) {
            updateTemplateView(it)
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "打印模板设置"
    }

    override fun setListener() {
        super.setListener()
        findViewById<TextView>(R.id.mTemplateName).onClick {
            // Null when no template is set, which leaves every dialog row unmarked.
            val selectedType = mViewModel.template.value?.type
            SelectDialog().apply {
                // Row order is three, one, four, two; the click handler below indexes into this
                // list, so both must change together.
                val selectedLists = listOf(
                    SelectBean(templateName(TYPE_THREE), select = selectedType == TYPE_THREE),
                    SelectBean(templateName(TYPE_ONE), select = selectedType == TYPE_ONE),
                    SelectBean(templateName(TYPE_FOUR), select = selectedType == TYPE_FOUR),
                    SelectBean(templateName(TYPE_TWO), select = selectedType == TYPE_TWO),
                )
                // The rows reach the dialog as a serialized event message under the eventMessage
                // key.
                arguments = Bundle().apply { putSerializable("eventMessage", selectedLists.toEventMessage()) }
            }.setItemClickListener { _, position ->
                when (position) {
                    0 -> mViewModel.selectTypeThree()
                    1 -> mViewModel.selectTypeOne()
                    2 -> mViewModel.selectTypeTwo()
                    3 -> mViewModel.selectTypeThreeLarge()
                }
            }.showInActivity(this)
        }
        findViewById<Button>(R.id.mZtoLogoSelector).onClick {
            mViewModel.toggleZtoLogo()
        }
        findViewById<Button>(R.id.mShippingCredentialsSelector).onClick {
            mViewModel.toggleShippingCredentials()
        }
    }

    /**
     * Only type one shows the shipping-credentials row and syncs its button; the other types hide
     * it and leave the button state untouched, and an unknown type shows a blank name and keeps
     * the previous image.
     */
    private fun updateTemplateView(template: BPrintTemplate) {
        findViewById<TextView>(R.id.mTemplateName).text = template.displayName()
        findViewById<Button>(R.id.mZtoLogoSelector).isSelected = template.ztoLogo
        when (template.type) {
            TYPE_ONE -> {
                findViewById<Group>(R.id.mShippingCredentialsView).visibility = View.VISIBLE
                findViewById<Button>(R.id.mShippingCredentialsSelector).isSelected =
                    template.shippingCredentials
                findViewById<ImageView>(R.id.mTemplateImage)
                    .setImageResource(R.mipmap.pic_one_print_template)
            }
            TYPE_TWO -> {
                findViewById<Group>(R.id.mShippingCredentialsView).visibility = View.GONE
                findViewById<ImageView>(R.id.mTemplateImage)
                    .setImageResource(R.mipmap.pic_two_print_template)
            }
            TYPE_THREE -> {
                findViewById<Group>(R.id.mShippingCredentialsView).visibility = View.GONE
                findViewById<ImageView>(R.id.mTemplateImage)
                    .setImageResource(R.mipmap.pic_three_print_template)
            }
            TYPE_FOUR -> {
                findViewById<Group>(R.id.mShippingCredentialsView).visibility = View.GONE
                findViewById<ImageView>(R.id.mTemplateImage)
                    .setImageResource(R.mipmap.pic_three_100_print_template)
            }
        }
    }
}
