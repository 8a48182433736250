/*
 * Holds preset courier remarks, the user's chosen ones (insertion-ordered, without duplicates) and
 * free remark text.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import com.brivitro.base.viewmodel.BaseViewModel

class ToCourierViewModel: BaseViewModel() {

    //预设的快递员备注
    val presetRemarks = listOf("请带纸箱","需要爬楼","缺文件袋", "来前电话","请带面单","请带胶带")

    //用户选择的快递员备注
    val selectedRemarks: MutableSet<String> = linkedSetOf()

    //快递员备注
    var remark = ""

}
