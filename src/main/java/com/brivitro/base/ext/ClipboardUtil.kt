/*
 * Reads and writes the system clipboard's primary clip as plain text; read failures give an empty
 * result, and the object wraps the extensions as static calls for Java.
 */
package com.brivitro.base.ext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 *  desc   : 剪贴板操作功能.
 */

fun Context.getClipboardTexts(): ArrayList<String> {
    // Stays empty when there is no primary clip.
    val results = ArrayList<String>()
    val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = cmb.primaryClip
    if (clip != null && cmb.hasPrimaryClip()) {
        // Items whose text cannot be read are dropped, so the list may be shorter than itemCount.
        for (i in 0..(clip.itemCount - 1)) {
            try {
                results.add(clip.getItemAt(i).text.toString())
            } catch (error: Exception) { // 读取失败时忽略该项
            }
        }
    }
    return results
}

/**
 * 获取剪贴板第一项文本
 */
fun Context.getClipboardText(): String {
    // Kept as the empty string if there is no primary clip or reading throws.
    var value = ""
    try {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 检查剪贴板是否有内容
        if (cmb.hasPrimaryClip()) {
            val data = cmb.primaryClip
            // Only the first item is read; later items are ignored.
            value = data?.getItemAt(0)?.text.toString()
        }
    } catch (error: Exception) { // 读取失败时返回空字符串
    }
    return value
}

/**
 * 设置剪贴板文本
 */
fun Context.setClipboardText(text: String?) {
    try {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has no label; only a SecurityException is caught, and other failures propagate.
        cmb.setPrimaryClip(ClipData.newPlainText(null, text))
    } catch (error: SecurityException) { // 无权限时忽略
    }
}

/**
 * The clipboard functions in the form the callers call them; copy, copyText and copyToClipboard
 * all put the text as the primary clip.
 */
object ClipboardUtil {
    /**
     * JvmStatic lets Java callers use ClipboardUtil.getText(...) directly.
     */
    @JvmStatic
    fun getText(context: Context): String = context.getClipboardText()

    @JvmStatic
    fun setText(context: Context, text: String?) = context.setClipboardText(text)

    @JvmStatic
    fun copy(context: Context, text: String?) = context.setClipboardText(text)

    @JvmStatic
    fun copyText(context: Context, text: String?) = context.setClipboardText(text)

    @JvmStatic
    fun copyToClipboard(context: Context, text: String?) = context.setClipboardText(text)
}
