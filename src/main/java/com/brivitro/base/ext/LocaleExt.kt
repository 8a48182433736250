package com.brivitro.base.ext

import android.app.Activity
import android.app.Application
import android.os.Build
import androidx.fragment.app.Fragment
import java.util.Locale

/**
 * Get current locale for an activity.
 */
@Suppress("DEPRECATION")
val Activity.locale: Locale
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // On API 24 and up, the first entry of the LocaleList is the highest-priority locale.
        resources.configuration.locales.get(0)
    } else {
        resources.configuration.locale
    }

/**
 * Get current locale for an application.
 */
@Suppress("DEPRECATION")
val Application.locale: Locale
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        resources.configuration.locales.get(0)
    } else {
        resources.configuration.locale
    }

/**
 * Get current locale for a fragment.
 */
@Suppress("DEPRECATION")
val Fragment.locale: Locale
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Fragment resources need an attached context and throw IllegalStateException when the
        // fragment is detached.
        resources.configuration.locales.get(0)
    } else {
        resources.configuration.locale
    }

/**
 * Check if current language is Chinese.
 */
val Activity.isChineseLanguage: Boolean
    get() = locale.language == "zh"

/**
 * Check if current language is Chinese for application.
 */
val Application.isChineseLanguage: Boolean
    get() = locale.language == "zh"

/**
 * Check if current language is Chinese for fragment.
 */
val Fragment.isChineseLanguage: Boolean
    get() = locale.language == "zh"

/**
 * Check if current locale is Chinese (Mainland).
 */
val Activity.isChinaMainland: Boolean
    get() = locale.country == "CN"

/**
 * Check if current locale is Chinese (Mainland) for application.
 */
val Application.isChinaMainland: Boolean
    get() = locale.country == "CN"

/**
 * Check if current locale is Chinese (Mainland) for fragment.
 */
val Fragment.isChinaMainland: Boolean
    get() = locale.country == "CN"

/**
 * Check if current locale is Chinese (Taiwan, Hong Kong, Macau).
 */
val Activity.isTaiwanHongKongMacau: Boolean
    get() {
        val country = locale.country
        // Only the country is checked, so a locale such as en_HK also returns true.
        return country == "TW" || country == "HK" || country == "MO"
    }

/**
 * Check if current locale is Chinese (Taiwan, Hong Kong, Macau) for application.
 */
val Application.isTaiwanHongKongMacau: Boolean
    get() {
        val country = locale.country
        // As with the activity version, the language is ignored. en_TW returns true.
        return country == "TW" || country == "HK" || country == "MO"
    }

/**
 * Check if current locale is Chinese (Taiwan, Hong Kong, Macau) for fragment.
 */
val Fragment.isTaiwanHongKongMacau: Boolean
    get() {
        val country = locale.country
        return country == "TW" || country == "HK" || country == "MO"
    }
