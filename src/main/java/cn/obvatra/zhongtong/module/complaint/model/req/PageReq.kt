/*
 * Asks for one page of results, given a page index and a page size.
 */
package cn.obvatra.zhongtong.module.complaint.model.req

data class PageReq(

	val pageIndex: Int,

	val pageSize: Int
)
