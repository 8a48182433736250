/*
 * Holds the page size for paged lists, plus a private alias.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

const val PAGE_SIZE = 10
private const val DEFAULT_PAGE_SIZE = PAGE_SIZE
