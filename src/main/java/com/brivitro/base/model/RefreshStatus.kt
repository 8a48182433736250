/*
 * Declares three pull-to-refresh states, in the order UNDO, REFRESHING, FINISH.
 */
package com.brivitro.base.model

/**
 * 下拉刷新状态
 */
enum class RefreshStatus {
    UNDO,
    REFRESHING,
    FINISH
}
