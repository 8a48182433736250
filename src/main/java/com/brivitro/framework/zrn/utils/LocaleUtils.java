/*
 * Reports the device's first system locale as language_country, such as en_US, or zh_ when the
 * locale has no country. If reading the system configuration throws, it falls back to the JVM
 * default locale.
 */
package com.brivitro.framework.zrn.utils;

import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public class LocaleUtils {

    @NonNull
    public static String getLocaleString() {
        Locale locale = getSystemLocale();
        String language = "";
        if (locale != null) {
            language = locale.getLanguage() + "_" + locale.getCountry();
        }
        return language != null ? language : "";
    }

    public static Locale getSystemLocale() {
        Locale locale;
        try {
            // Resources.getSystem() reads the system-wide configuration, not any locale set for
            // this app alone.
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
        } catch (Exception e) {
            locale = Locale.getDefault();
        }

        return locale;
    }
}
