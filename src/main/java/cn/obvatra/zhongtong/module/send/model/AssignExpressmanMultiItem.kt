/*
 * Shared base that lets the courier rows sit in one multi-type adapter list.
 */
package cn.obvatra.zhongtong.module.send.model

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class AssignExpressmanMultiItem : MultiItemEntity
