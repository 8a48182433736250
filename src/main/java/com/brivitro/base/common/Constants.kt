/*
 * Holds string keys shared across screens and messages, plus a regular expression for finding
 * phone numbers embedded in text.
 */
package com.brivitro.base.common

/**
 * 常量
 */
object Constants {

    //登录消息
    const val LOGIN_MESSAGE = "loginMessage"

    const val EVENT_MESSAGE = "eventMessage"

    const val ZRN_OPTIONS_DATA = "zrn_options_data"

    //启动设置页面来源
    const val SETTING_FROM = "settingFrom"

    /**
     * 中文环境下的手机号码正则
     */
    const val PHONE_NUMBER_REGEX = "(?<!\\d)(?:(?:1[1-9]\\d{9})|(95[1-9]\\d{2,12})|(?:0[1-9]\\d{1,2}-?\\d{7,8}))(?!\\d)"

}
