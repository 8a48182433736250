package cn.obvatra.zhongtong.module.query.model.resp

/**
 * @param arrivalTimeText   最后路由的揽件时间与当前时间差值
 * @param arrivalTimeDesc   预计到件最终文字描述
 */
data class WaybillDetailsResp(
    val billCode: String?,
    val waybillStatus: Int,
    val waybillStatusDesc: String,
    /**
     * 揽件方式
     */
    var waybillReceiveWay: Int?,
    val data: List<WaybillTraceDTO>?,
    val arrivalTimeText: String?,
    val arrivalTimeDesc: String?,
) {
    /*
     * 轨迹信息
     * */
    data class WaybillTraceDTO(
        val scanType: Int,
        val scanTypeDesc: String,
        val waybillStatus: Int,
        val waybillStatusDesc: String,
        val scanDate: String?,
        val date: String?,
        val time: String?,
        val scanSite: TraceSiteInfo?,
        val preOrNextSite: TraceSiteInfo?,
        val signMan: String?,
        val operateUser: String?,
        val operateUserPhone: String?,
        val operateUserCode: String?,
        val country: String?,//境内境外处理
        val optReasonEn: String?,
        val desc: String?,
        val pieCount: Int?,
        val pieNoCome: Boolean,
        val problemDesc: String?,
        val extend: Extend?,
        var show: Boolean = true,
        var showStatus: Boolean = true
    ) {
        /*
        * 轨迹的网点信息
        * */
        data class TraceSiteInfo(
            val name: String?,
            val code: String?,
            val phone: String?,
            val prov: String?,
            val city: String?,
            val isCenter: Boolean
        )

        /*
        * 轨迹的扩展信息
        * */
        data class Extend(
            val isExport: String?,
            val optReason: String?,
            val optReasonEn: String?,
            val siteName: String?,
            val dispCount: Int?,
            val dispNoCome: Boolean,
            val typeName: String?,
        )
    }
}
