/*
 * Reports whether the package manager, reached through AppUrls.appContext, knows a package; with
 * GET_UNINSTALLED_PACKAGES, uninstalled packages whose data was kept also count.
 */
package com.brivitro.utils.common;

import android.content.pm.PackageManager;

import com.brivitro.oldbase.AppUrls;

public class PackageChecker
{


    public static boolean isPackageInstalled(String packageName) {
        try {
            AppUrls.appContext.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }





}
