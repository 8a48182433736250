package com.brivitro.base.model

/**
 * 联系人信息
 */
data class Contacts(val name: String, val phone: String)
