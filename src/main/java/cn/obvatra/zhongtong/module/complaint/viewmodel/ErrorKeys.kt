/*
 * Defines a string key whose value equals its own constant name.
 */
package cn.obvatra.zhongtong.module.complaint.viewmodel

const val ERROR_BILL_CODE = "ERROR_BILL_CODE"
