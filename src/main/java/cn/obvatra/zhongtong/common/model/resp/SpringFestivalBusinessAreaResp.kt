/*
 * Wraps a non-null list of spring festival business area info entries.
 */
package cn.obvatra.zhongtong.common.model.resp

import cn.obvatra.zhongtong.common.model.SpringFestivalBusinessAreaInfo

data class SpringFestivalBusinessAreaResp(
    val items: List<SpringFestivalBusinessAreaInfo>,
)
