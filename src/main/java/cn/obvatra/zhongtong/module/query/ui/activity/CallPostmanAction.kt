/*
 * Ignores its argument and has the activity call the current waybill's postman phone, possibly
 * null.
 */
package cn.obvatra.zhongtong.module.query.ui.activity

class CallPostmanAction(private val activity: WaybillDetailsFirstActivity) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        activity.callPostman(activity.mViewModel.waybillDetailsLiveData.value?.postmanEntity?.phone)
    }
}
