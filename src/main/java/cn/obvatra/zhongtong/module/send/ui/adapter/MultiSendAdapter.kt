package cn.obvatra.zhongtong.module.send.ui.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter

class MultiSendAdapter : BaseProviderMultiAdapter<MultiSendSet>() {

    init {
        addItemProvider(MultiSenderItemProvider())
        addItemProvider(ReceiverItemProvider())
        addItemProvider(MultiSendSingleItemProvider())
    }

    private var expanded = false

    fun getExpanded():Boolean{
        return expanded
    }

    fun setExpanded(expanded:Boolean){
        this.expanded = expanded
    }

    /**
     * When collapsed, every row uses type 0. When expanded, row 0 uses type 1 and every later row
     * uses type 3.
     */
    override fun getItemType(data: List<MultiSendSet>, position: Int): Int {
        if (expanded){//展开的情况下
            if (position==0) return 1
            if (position>0){
                return 3
            }
        }
        return 0
    }
}
