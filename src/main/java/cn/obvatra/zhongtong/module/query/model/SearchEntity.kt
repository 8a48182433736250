/*
 * Groups SearchChildEntity items under a title, with option defaulting to empty and each instance
 * getting its own new mutable list.
 */
package cn.obvatra.zhongtong.module.query.model

data class SearchEntity(
        val title: String,
        val option: String = "",
        var data: MutableList<SearchChildEntity> = arrayListOf()
)
