/*
 * Looks up the user's default account for the printer settings screen. It exposes that account
 * alongside the connected printer and template that it shares with PrinterManagement.
 */
package cn.obvatra.zhongtong.module.printe.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.printe.model.PrinterManagement
import cn.obvatra.zhongtong.module.user.model.ValsaRaListBean
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService
import valsara.ValsaRaApi

class PrinterSettingsViewModel : HttpViewModel() {

    /**
     * Unlike the printer service, this one is created as soon as the view model is.
     */
    private val valsaRaApi: ValsaRaApi = createService(ValsaRaApi::class.java)

    /**
     * Starts null and stays null when the fetch fails, returns nothing, or no item has isDefault
     * equal to 1.
     */
    val selectedAccount = MutableLiveData<ValsaRaListBean>(null)
    val connectedPrinter = PrinterManagement.mConnectedPrinter

    val template = PrinterManagement.mTemplate

    fun loadData() {
        valsaRaApi.getAccountList().executeResult(onFail = { message ->
            selectedAccount.value = null
        }, onSuccessEmpty = {
            selectedAccount.value = null
        }, onSuccess = {
            selectedAccount.value = it.items.firstOrNull { it.isDefault == 1 }
        })
    }
}
