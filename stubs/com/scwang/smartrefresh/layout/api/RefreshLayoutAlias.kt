// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (com.scwang.smartrefresh, not served), as Kotlin sees it: the
// served 2.x interface itself under the 1.x name, so that an onRefresh(refreshLayout: RefreshLayout) written
// against 1.x overrides the 2.x listener that the layout calls. (Java sees RefreshLayout.java.)
package com.scwang.smartrefresh.layout.api

typealias RefreshLayout = com.scwang.smart.refresh.layout.api.RefreshLayout
