/*
 * Lets a screen handle a click on one FunEntity item in a BaseQuickAdapter list.
 */
package app.query.callback

import cn.obvatra.zhongtong.module.query.model.FunEntity
import com.chad.library.adapter.base.BaseQuickAdapter

interface FunItemClickListener {
    /**
     * 处理功能模块的点击事件
     */
    fun onFunItemClick(adapter: BaseQuickAdapter<*, *>, funEntity: FunEntity, position: Int)
}
