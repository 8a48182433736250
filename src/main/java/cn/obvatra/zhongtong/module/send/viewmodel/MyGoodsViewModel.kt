/*
 * Holds the goods-type and special-requirement options, the user's selected entries and remark,
 * and requests the premium for an insured value. premiums receives every result, or null on
 * failure. submitPremiums receives the same value only when the request was made with isSubmit
 * set.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import androidx.lifecycle.MutableLiveData
import app.remote.SendApi
import cn.obvatra.zhongtong.module.send.model.req.CalculatePremiumsRequest
import com.brivitro.base.viewmodel.HttpViewModel
import com.brivitro.ztohttp.ext.createService

open class MyGoodsViewModel : HttpViewModel() {
    private val api: SendApi = createService(SendApi::class.java)

    // 物品类型
    val goodsTypes = listOf("文件", "电子类产品", "生活用品", "服饰", "生鲜", "食品", "易碎品", "化妆品", "药品", "其他")

    // 客户的特殊要求
    val requirements = listOf("请带纸箱", "需要爬楼", "缺文件袋", "来前电话", "请带面单", "请带胶带")

    // 选中的物品和特殊要求
    val selected = mutableSetOf<String>()
    var remark = ""

    val premiums: MutableLiveData<Double> = MutableLiveData()
    val submitPremiums: MutableLiveData<Double> = MutableLiveData()

    /**
     * isSubmit defaults to false, so a plain call updates premiums and leaves submitPremiums
     * unchanged.
     */
    fun calculatePremiums(insuredPrice: Int, isSubmit:Boolean = false) {
        api.calculatePremiums(CalculatePremiumsRequest(insuredPrice)).executeResult(
            onFail = {
                premiums.postValue(null)
                if(isSubmit){
                    submitPremiums.postValue(null)
                }
            }, onSuccess = {
                premiums.postValue(it)
                if(isSubmit){
                    submitPremiums.postValue(it)
                }
            })
    }
}
