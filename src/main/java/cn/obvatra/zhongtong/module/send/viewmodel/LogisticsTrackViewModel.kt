/*
 * Adds no state or logic to BaseViewModel.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import com.brivitro.base.viewmodel.BaseViewModel

class LogisticsTrackViewModel : BaseViewModel() {

}
