package cn.obvatra.zhongtong.module.send.ui.activity

/**
 * 空操作回调
 */
val NoOpCallback: (Any?) -> Unit = { }
