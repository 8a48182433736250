/*
 * Edits the label print template held in the shared PrinterManagement.mTemplate LiveData, so every
 * observer of that template sees each change. The toggles flip the logo and shipping-credential
 * flags, and the use methods swap in a fresh template of another layout while carrying both flags
 * over.
 */
package cn.obvatra.zhongtong.module.printe.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.printe.model.PrintTemplate
import cn.obvatra.zhongtong.module.printe.model.PrinterManagement
import cn.obvatra.zhongtong.module.printe.model.onePrintTemplate
import cn.obvatra.zhongtong.module.printe.model.three100PrintTemplate
import cn.obvatra.zhongtong.module.printe.model.threePrintTemplate
import cn.obvatra.zhongtong.module.printe.model.twoPrintTemplate
import com.brivitro.base.viewmodel.BaseViewModel

/**
 * 打印设置
 */
class PrintTemplateSettingsViewModel : BaseViewModel() {

    val template: MutableLiveData<PrintTemplate> = PrinterManagement.mTemplate

    /**
     * 切换寄件凭证显示
     */
    fun toggleShippingCredentials() {
        template.value?.apply {
            // copy builds a new template, so observers receive a new object; with no template set,
            // nothing happens.
            template.value = copy(shippingCredentials = !shippingCredentials)
        }
    }

    fun toggleZtoLogo() {
        template.value?.apply {
            ztoLogo = !ztoLogo
        }
        // Reassigning the same object notifies observers of the in-place change above; without it
        // they would not update.
        template.value = template.value
    }

    /**
     * 将标签模板切换为 three100 模板，并保留 Logo、寄件凭证显示状态
     */
    fun useThree100PrintTemplate() {
        // With no current template, both flags default to false on the new one.
        template.value =
            three100PrintTemplate().copy(
                ztoLogo = template.value?.ztoLogo ?: false,
                shippingCredentials = template.value?.shippingCredentials ?: false
            )
    }
    fun useThreePrintTemplate() {
        template.value =
            threePrintTemplate().copy(
                ztoLogo = template.value?.ztoLogo ?: false,
                shippingCredentials = template.value?.shippingCredentials ?: false
            )
    }

    /**
     * 将标签模板切换为 two 模板，并保留 Logo、寄件凭证显示状态
     */
    fun useTwoPrintTemplate() {
        template.value =
            twoPrintTemplate().copy(
                ztoLogo = template.value?.ztoLogo ?: false,
                shippingCredentials = template.value?.shippingCredentials ?: false
            )
    }

    /**
     * 将标签模板切换为 one 模板，并保留 Logo、寄件凭证显示状态
     */
    fun useOnePrintTemplate() {
        template.value =
            onePrintTemplate().copy(
                ztoLogo = template.value?.ztoLogo ?: false,
                shippingCredentials = template.value?.shippingCredentials ?: false
            )
    }
}
