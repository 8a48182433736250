/*
 * Lets the user choose a print template and toggle its logo and shipping-credentials options.
 * Clicks only call PrintTemplateSettingsViewModel methods; the views are updated solely by the
 * template observer in dataBindView. That observer is the one place template state reaches the
 * screen. The template picker is a SelectDialog fed a fixed-order list of SelectBean. Its click
 * handler maps positions back through that same order, so both must change together.
 */
package cn.obvatra.zhongtong.module.printe.ui.activity

import android.os.Bundle

import androidx.core.view.isVisible

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.dialog.SelectBean
import cn.obvatra.zhongtong.common.ui.dialog.SelectDialog
import cn.obvatra.zhongtong.common.utils.AnalyticsHelper
import cn.obvatra.zhongtong.module.printe.model.name
import cn.obvatra.zhongtong.module.printe.model.ONE_PRINT_TEMPLATE
import cn.obvatra.zhongtong.module.printe.model.TWO_PRINT_TEMPLATE
import cn.obvatra.zhongtong.module.printe.model.THREE_PRINT_TEMPLATE
import cn.obvatra.zhongtong.module.printe.model.THREE_100_PRINT_TEMPLATE
import cn.obvatra.zhongtong.module.printe.model.getPrintTemplateName
import cn.obvatra.zhongtong.module.printe.viewmodel.PrintTemplateSettingsViewModel

import com.brivitro.base.ext.onClick
import com.brivitro.base.ext.toEventMessage
import com.brivitro.base.ui.activity.BaseMVVMActivity

import kotlinx.android.synthetic.main.activity_print_template_settings.*

class PrintTemplateSettingsActivity :
    BaseMVVMActivity<PrintTemplateSettingsViewModel>(R.layout.activity_print_template_settings) {

    override fun dataBindView() {
        super.dataBindView()
        // Each emission rewrites the name, logo selector, image and, per type, the
        // shipping-credentials row.
        mViewModel.template.observe(this) {
            mTemplateName.text = it.name

            mZtoLogoSelector.isSelected = it.ztoLogo
            // A type matching none of the four branches leaves the row visibility and image as the
            // previous emission set them.
            when (it.type) {
                ONE_PRINT_TEMPLATE -> {
                    // Only the one-sheet template shows the shipping-credentials row and syncs its
                    // selector; the other three hide it.
                    mShippingCredentialsView.isVisible = true
                    mShippingCredentialsSelector.isSelected =
                        it.shippingCredentials
                    mTemplateImage.setImageResource(R.mipmap.pic_one_print_template)
                }
                TWO_PRINT_TEMPLATE -> {
                    mShippingCredentialsView.isVisible = false
                    mTemplateImage.setImageResource(R.mipmap.pic_two_print_template)
                }
                THREE_PRINT_TEMPLATE -> {
                    mShippingCredentialsView.isVisible = false
                    mTemplateImage.setImageResource(R.mipmap.pic_three_print_template)
                }
                THREE_100_PRINT_TEMPLATE -> {
                    mShippingCredentialsView.isVisible = false
                    mTemplateImage.setImageResource(R.mipmap.pic_three_100_print_template)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        mTvTitle.text = "打印模板设置"
    }

    override fun setListener() {
        super.setListener()

        mTemplateName.onClick {
            // 弹窗选择模板
            val template = mViewModel.template.value
            SelectDialog::class.java.newInstance()
                .apply {
                    arguments = Bundle().apply {
                        // List order is three, one, three-100, two. The dialog's positions 0 to 3
                        // follow this order, not the order of the constant names.
                        putSerializable(
                            "eventMessage", listOf(
                                SelectBean(getPrintTemplateName(THREE_PRINT_TEMPLATE), select = template?.let { it.type == THREE_PRINT_TEMPLATE }
                                    ?: false),
                                SelectBean(getPrintTemplateName(ONE_PRINT_TEMPLATE), select = template?.let { it.type == ONE_PRINT_TEMPLATE }
                                    ?: false),
                                SelectBean(getPrintTemplateName(THREE_100_PRINT_TEMPLATE), select = template?.let { it.type == THREE_100_PRINT_TEMPLATE }
                                    ?: false),
                                SelectBean(getPrintTemplateName(TWO_PRINT_TEMPLATE), select = template?.let { it.type == TWO_PRINT_TEMPLATE }
                                    ?: false),
                            ).toEventMessage()
                        )
                    }
                    // Position indexes the list above. For example, tapping the third row
                    // (position 2) calls useThree100PrintTemplate and logs its analytics event
                    // after the view-model call.
                    setItemClickListener { _, position ->
                        when (position) {
                            0 -> {
                                // Each branch switches the template first, then records an
                                // analytics event with the activity as context.
                                mViewModel.useThreePrintTemplate()

                                // 选择三单打印
                                AnalyticsHelper.onEvent(
                                    this@PrintTemplateSettingsActivity,
                                    "print_template_three_print_template"
                                )
                            }
                            1 -> {
                                mViewModel.useOnePrintTemplate()

                                // 选择一单打印
                                AnalyticsHelper.onEvent(
                                    this@PrintTemplateSettingsActivity,
                                    "print_template_one_print_template"
                                )
                            }
                            2 -> {
                                mViewModel.useThree100PrintTemplate()

                                // 选择三单打印(100)
                                AnalyticsHelper.onEvent(
                                    this@PrintTemplateSettingsActivity,
                                    "print_template_three_100_print_template"
                                )
                            }
                            3 -> {
                                mViewModel.useTwoPrintTemplate()

                                // 选择二单打印
                                AnalyticsHelper.onEvent(
                                    this@PrintTemplateSettingsActivity,
                                    "print_template_two_print_template"
                                )
                            }
                        }
                    }.showInActivity(this@PrintTemplateSettingsActivity)
                }
        }

        // 切换logo
        mZtoLogoSelector.onClick {
            // No view is touched here; the selector state changes only when the view model emits a
            // new template.
            mViewModel.toggleZtoLogo()
        }

        // 切换发货凭证
        mShippingCredentialsSelector.onClick {
            // The selector is only reachable while its row is visible, which the observer allows
            // for the one-sheet template alone.
            mViewModel.toggleShippingCredentials()
        }
    }
}
