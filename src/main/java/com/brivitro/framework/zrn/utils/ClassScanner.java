/*
 * Opens the dex file at the app's own sourceDir and collects every class name that starts with the
 * given package prefix. The dex file is always closed before the set is returned.
 */
package com.brivitro.framework.zrn.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import dalvik.system.DexFile;

/**
 * Lists the class names of the installed APK that lie in a package.
 */
public class ClassScanner {

    @NonNull
    public static Set<String> scanClasses(@NonNull Context context, @NonNull String packageName) throws Exception {
        Set<String> classNames = new HashSet<>();
        String sourceDir = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
        DexFile dexFile = new DexFile(sourceDir);
        try {
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                // This is a plain prefix test, so the package "com.a.b" also matches the class
                // "com.a.bc.X".
                if (className.startsWith(packageName)) {
                    classNames.add(className);
                }
            }
        } finally {
            // The dex file is closed in finally, so it is released even if enumeration throws.
            dexFile.close();
        }
        return classNames;
    }
}
