/*
 * Zero-argument factory that builds a new WaybillDetailsFirstAdapter on each call.
 */
package cn.obvatra.zhongtong.query.viewmodel

import cn.obvatra.zhongtong.query.ui.adapter.WaybillDetailsFirstAdapter

internal object WaybillDetailsFirstAdapterFactory : () -> WaybillDetailsFirstAdapter {

    override fun invoke(): WaybillDetailsFirstAdapter = run {
        // The run block only wraps the constructor call, so calls never share an instance.
        WaybillDetailsFirstAdapter()
    }
}
