/*
 * Open, empty HttpViewModel subclass that adds no members.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import com.brivitro.base.viewmodel.HttpViewModel

open class DshkViewModel : HttpViewModel() {

}
