/*
 * Calls ValsaRaApi through executeResult and publishes the results into two LiveData fields
 * exposed by the two getters. Loading fills accountListLive and binding writes a status code into
 * stateLive. Unbind and set-default both call loadValsaRaList on success, so the list is fetched
 * again after each change.
 */
package cn.obvatra.zhongtong.module.user.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.obvatra.zhongtong.module.user.model.BindValsaRaReq
import cn.obvatra.zhongtong.module.user.model.ValsaRaListResp
import cn.obvatra.zhongtong.module.user.model.ValsaRaReq

import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService

import valsara.ValsaRaApi

class ValsaRaViewModel: HttpViewModel() {
    private val api: ValsaRaApi = ValsaRaApi::class.java.createService()
    private val accountListLive = MutableLiveData<ValsaRaListResp>()
    /**
     * Bind status: 1 after a successful bind, 2 when the server answers E304; no other method here
     * writes it.
     */
    private val stateLive = MutableLiveData<Int>()

    /**
     * 获取面单账号列表
     */
    fun loadValsaRaList() {
        api.getAccountList().executeResult(onSuccess = {
            accountListLive.value = it
        })
    }

    /**
     * 绑定面单账号
     */
    fun bindValsaRa(wayBillAccount: String, password: String) {
        api.bindAccount(BindValsaRaReq(wayBillAccount = wayBillAccount,wayBillPassword = password)).executeResult(checkFail = { stateCode, _ ->
            when(stateCode){
                "E304"->{
                    stateLive.value = 2
                    false
                }
                else ->true
            }
        }, onSuccess = {
                 stateLive.value = 1
        })
    }

    /**
     * 解绑面单账号
     */
    fun unbindValsaRa(wayBillAccount: String) {
        api.unbindAccount(ValsaRaReq(wayBillAccount)).executeResult(onSuccess = {
            loadValsaRaList()
            message.value = "删除成功"
        })
    }

    /**
     * 设置默认面单账号
     */
    fun setDefaultValsaRa(wayBillAccount: String) {
        api.setDefaultAccount(ValsaRaReq(wayBillAccount)).executeResult(onSuccess = {
            loadValsaRaList()
        })
    }

    fun getAccountList(): MutableLiveData<ValsaRaListResp>{
        return accountListLive
    }

    fun getState(): MutableLiveData<Int>{
        return stateLive
    }
}
