/*
 * Stores the province list and hot cities; each setProvinces call flattens the province tree into
 * AreaCache's three parallel lists. Entry i of cityLists and districtLists belongs to province i,
 * and entry j inside a district list belongs to city j. Both setters return the manager so calls
 * can be chained.
 */
package cn.obvatra.zhongtong.ext

import cn.obvatra.zhongtong.ext.AreaCache.cityLists
import cn.obvatra.zhongtong.ext.AreaCache.districtLists
import cn.obvatra.zhongtong.ext.AreaCache.provinceList

object AreaDataManager {
    val instance: AreaDataManager
        get() = this


    private val allProvinces = mutableListOf<Province>()
    private val hotCitiesList = mutableListOf<HotCities>()

    val provinces: MutableList<Province>
        get() = allProvinces

    val hotCities: MutableList<HotCities>
        get() = hotCitiesList

    fun setProvinces(province: List<Province>): AreaDataManager {
        allProvinces.clear()
        allProvinces.addAll(province)
        rebuildAreaLists()
        return this
    }

    private fun rebuildAreaLists() {
        provinceList.clear()
        cityLists.clear()
        districtLists.clear()
        provinceList.addAll(allProvinces)
        allProvinces.forEach {
            // A province without cities gets a placeholder city on the stored object itself, so
            // every province adds exactly one city list.
            if (it.children == null) {
                it.children = listOf(Province("其他", 0))
            }
            it.children?.let { cities-> cityLists.add(cities) }
            val areas = mutableListOf<List<Province>>()
            it.children?.forEach { city ->
                city.children?.let { area-> areas.add(area) }
                // A city without districts gets a placeholder list, which keeps areas aligned
                // index for index with the cities.
                if (city.children == null) areas.add(listOf(Province("其他", 0)))
            }

            districtLists.add(areas)
        }
    }

    fun setHotCities(hotCities: List<HotCities>): AreaDataManager {
        hotCitiesList.clear()
        hotCitiesList.addAll(hotCities)
        return this
    }
}
