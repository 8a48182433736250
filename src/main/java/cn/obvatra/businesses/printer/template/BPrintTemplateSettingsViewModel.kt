/*
 * Exposes the shared template LiveData to the settings screen and changes it by setting a new or
 * updated value, so each change reaches both the screen and the cache.
 */
package cn.obvatra.businesses.printer.template

import androidx.lifecycle.MutableLiveData
import cn.obvatra.businesses.printer.model.BPrintTemplate
import cn.obvatra.businesses.printer.model.BPrinterManagement
import cn.obvatra.businesses.printer.model.typeFour
import cn.obvatra.businesses.printer.model.typeOne
import cn.obvatra.businesses.printer.model.typeThree
import cn.obvatra.businesses.printer.model.typeTwo
import com.brivitro.base.viewmodel.BaseViewModel

class BPrintTemplateSettingsViewModel : BaseViewModel() {

    /**
     * Same instance as BPrinterManagement.template, so edits here persist and are seen app-wide.
     */
    val template: MutableLiveData<BPrintTemplate> = BPrinterManagement.template

    fun toggleShippingCredentials() {
        // Does nothing when no template is set.
        template.value?.let {
            template.value = it.copy(shippingCredentials = !it.shippingCredentials)
        }
    }

    fun toggleZtoLogo() {
        // Flips the flag on the current instance and sets it back; LiveData notifies even for the
        // same object.
        template.value = template.value?.apply { ztoLogo = !ztoLogo }
    }

    fun selectTypeOne() {
        selectType(typeOne())
    }

    fun selectTypeTwo() {
        selectType(typeFour())
    }

    fun selectTypeThree() {
        selectType(typeThree())
    }

    fun selectTypeThreeLarge() {
        selectType(typeTwo())
    }

    /**
     * Carries both flags over, false when unset; e.g. type one with shipping on, switched to type
     * three, keeps shipping on though that row is hidden.
     */
    private fun selectType(newType: BPrintTemplate) {
        val oldValue = template.value
        template.value = newType.copy(ztoLogo = oldValue?.ztoLogo == true,
            shippingCredentials = oldValue?.shippingCredentials == true)
    }
}
