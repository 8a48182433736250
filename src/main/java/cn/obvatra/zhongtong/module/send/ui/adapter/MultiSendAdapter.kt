/*
 * Shows send entries through three item providers. isMultiMode picks the row type: when it is on,
 * row 0 is a sender and every later row is a receiver; when it is off, every row is a single
 * entry.
 */
package cn.obvatra.zhongtong.module.send.ui.adapter

import cn.obvatra.zhongtong.module.send.model.MultiSendEntity
import com.chad.library.adapter.base.BaseProviderMultiAdapter

class MultiSendAdapter : BaseProviderMultiAdapter<MultiSendEntity>() {

    init {
        addItemProvider(MultiSenderItemProvider())
        addItemProvider(ReceiverItemProvider())
        addItemProvider(MultiSendSingleItemProvider())
    }

    /**
     * Rows that are already bound keep their type until the list is notified again.
     */
    var isMultiMode = false

    override fun getItemType(data: List<MultiSendEntity>, position: Int): Int {
        if (isMultiMode){//展开的情况下
            if (position==0) return MultiSendEntity.MULTI_SENDER
            if (position>0){
                return MultiSendEntity.MULTI_RECEIVER_NEW
            }
        }
        return MultiSendEntity.SINGLE_TYPE
    }
}
