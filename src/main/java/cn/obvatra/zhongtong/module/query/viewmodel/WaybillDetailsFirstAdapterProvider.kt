/*
 * Supplies a new WaybillDetailsFirstAdapter each time the lambda is invoked.
 */
package cn.obvatra.zhongtong.module.query.viewmodel

import cn.obvatra.zhongtong.module.query.ui.adapter.WaybillDetailsFirstAdapter

internal val waybillDetailsFirstAdapterProvider = { WaybillDetailsFirstAdapter() }
