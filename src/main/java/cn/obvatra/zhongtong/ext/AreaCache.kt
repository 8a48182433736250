/*
 * Holds parallel province, city and district lists that AreaDataManager rebuilds together.
 */
package cn.obvatra.zhongtong.ext

object AreaCache {
    val provinceList = mutableListOf<Province>()
    val cityLists = mutableListOf<List<Province>>()
    val districtLists = mutableListOf<List<List<Province>>>()
}
