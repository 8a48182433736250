/*
 * Holds one Boolean LiveData flag, null until a value is set.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import androidx.lifecycle.MutableLiveData
import com.brivitro.base.viewmodel.BaseViewModel

class ExpressViewModel : BaseViewModel() {
    var enabledLiveData = MutableLiveData<Boolean>()
}
