package cn.obvatra.zhongtong.module.send.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 我的快递专员 的数据实体类
 */
sealed class MyExpressManMultiItem : MultiItemEntity
