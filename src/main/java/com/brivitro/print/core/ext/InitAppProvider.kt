/*
 * Android calls a registered provider's onCreate during application startup, before
 * Application.onCreate. This provider uses that call to store the application context in
 * AppContextHolder. Every data operation does nothing and returns null or zero.
 */
package com.brivitro.print.core.ext

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class InitAppProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // If context is null, null is stored.
        AppContextHolder.setContext(context?.applicationContext)
        // Returning true reports that the provider loaded successfully.
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        return 0
    }
}
