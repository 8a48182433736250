package cn.obvatra.zhongtong.module.send.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Des: 费用明细抽象基类，MultiItemEntity作用是用作多布局展示
 *
 */
sealed class FeeDetailItem : MultiItemEntity
