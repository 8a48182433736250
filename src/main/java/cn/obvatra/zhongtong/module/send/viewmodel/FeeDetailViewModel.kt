/*
 * Holds fee detail entries in LiveData and exposes them through feeDetails() for observers.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.send.model.FeeDetailEntity
import com.brivitro.base.viewmodel.HttpViewModel

class FeeDetailViewModel : HttpViewModel() {

    private val feeDetails = MutableLiveData<List<FeeDetailEntity>>()

    fun feeDetails() = feeDetails

}
