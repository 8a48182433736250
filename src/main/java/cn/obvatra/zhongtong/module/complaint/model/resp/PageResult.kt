/*
 * One page of items of any type, with the total count, total pages and the page's place.
 */
package cn.obvatra.zhongtong.module.complaint.model.resp

data class PageResult<T>(

	val totalCount: Int,

	val totalPage: Int,

	val pageIndex: Int,

	val pageSize: Int,

	val items: List<T>,
)
