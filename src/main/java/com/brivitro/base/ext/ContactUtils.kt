/*
 * Reads a display name and phone number from a contacts content URI, given directly or parsed from
 * a string, and wraps them in a Contacts object; null comes back when there is no URI, no cursor
 * or no row.
 */
package com.brivitro.base.ext

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import com.brivitro.base.model.Contacts

/**
 * 联系人相关扩展函数
 *
 * 提供从系统联系人应用选择联系人的便捷方法
 */

/**
 * 查询联系人信息
 * @param uri 联系人URI
 * @return 联系人信息，如果查询失败则返回null
 */
fun Context.queryContact(uri: Uri?): Contacts? {
    if (uri != null) {
        val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            // Only the first row is read, and a null column value becomes an empty string, so a
            // found row always gives non-null fields.
            if (cursor.moveToNext()) {
                val contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) ?: ""
                val phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)) ?: ""
                cursor.close()
                return Contacts(contactName, phone)
            }
            cursor.close()
        }
    }
    return null
}

/**
 * 从URI查询联系人信息
 * @param uriString 联系人URI字符串
 * @return 联系人信息，如果查询失败则返回null
 */
fun Context.queryContactFromString(uriString: String?): Contacts? {
    if (uriString == null) return null
    return queryContact(Uri.parse(uriString))
}
