/*
 * Fills the static reactJavaModules list by instantiating generated registry classes. init calls
 * loadMapByPlugin and then checks registerByPlugin. If that flag is false, init either scans the
 * modules package (in debug mode or on a new install) and caches the names, or reads the cached
 * set. It then instantiates each matching class, which adds its entries to the list. register and
 * registerReactJavaModule add modules one class at a time and set the flag that makes init skip
 * scanning.
 */
package com.brivitro.framework.zrn.react;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.ZrnManager;
import com.brivitro.framework.zrn.utils.ClassScanner;
import com.brivitro.framework.zrn.utils.RnCacheUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import registry.ReactJavaModule;

/**
 * LegoReactClassRegister router.
 */
@Keep
public class LegoReactProcessor {

    /**
     * Set to true only by markRegisteredByPlugin, and read by init right after loadMapByPlugin.
     */
    private static boolean registerByPlugin = false;

    /**
     * init appends to this list and never clears it.
     */
    public static final ArrayList<String> reactJavaModules = new ArrayList<>();

    /**
     * Synchronized so that two callers cannot scan and append at the same time.
     */
    public synchronized static void init(@NonNull Context context) throws RuntimeException {
        try {
            long startInit = System.currentTimeMillis();

            loadMapByPlugin();
            if (registerByPlugin) {
                Logger.info("LegoReactProcessor, Load map by com.brivitro.framework.zrn plugin.");
            } else {
                Set<String> classNames;
                // Debug runs and fresh installs rescan because the cached set may not match the
                // classes now installed.
                if (ZrnManager.getInstance().isDebug() || RnCacheUtils.isNewInstall(context)) {
                    Logger.info("LegoReactProcessor, Run with debug mode or new install, rebuild map.");
                    classNames = ClassScanner.scanClasses(context, LegoReactConstants.modulesPackage);
                    // An empty scan result is not written, so any previously cached set stays in
                    // place.
                    if (!classNames.isEmpty()) {
                        SharedPreferences sp = context.getSharedPreferences(LegoReactConstants.cachePreferencesName, Context.MODE_PRIVATE);
                        sp.edit().putStringSet(LegoReactConstants.reactMapKey, classNames).apply();
                    }
                    RnCacheUtils.refreshCache(context);
                } else {
                    Logger.info("LegoReactProcessor, Load map from cache.");
                    SharedPreferences sp = context.getSharedPreferences(LegoReactConstants.cachePreferencesName, Context.MODE_PRIVATE);
                    // The set is copied because the one returned by getStringSet must not be
                    // modified.
                    classNames = new HashSet<>(sp.getStringSet(LegoReactConstants.reactMapKey, new HashSet<String>()));
                }
                Logger.info("LegoReactProcessor, Find map finished, map size = " + classNames.size()
                        + ", cost " + (System.currentTimeMillis() - startInit) + " ms.");

                // Reset so that the next timing log covers only instantiation. On the plugin path
                // the logged cost includes everything since entry.
                startInit = System.currentTimeMillis();
                for (String className : classNames) {
                    // Example: a class named
                    // com.brivitro.framework.zrn.react.modules.LegoJavaModule$$app qualifies, and
                    // other classes in the package are ignored. A matching class that is not a
                    // ReactJavaModule throws on the cast and ends in the RuntimeException below.
                    if (className.startsWith(LegoReactConstants.modulesPackage + LegoReactConstants.packageSeparator
                            + LegoReactConstants.moduleClassName + LegoReactConstants.suffixSeparator)) {
                        ((ReactJavaModule) (Class.forName(className).getConstructor().newInstance())).addModules(reactJavaModules);
                    }
                }
            }

            Logger.info("LegoReactProcessor, LoadInto list finished, cost " + (System.currentTimeMillis() - startInit) + " ms.");

            // An empty list is only logged, not treated as an error.
            if (reactJavaModules.size() == 0) {
                Logger.info("LegoReactProcessor, No mapping files were found, check your configuration please!");
            }
        } catch (Exception e) {
            // The caught exception is not chained as the cause; only its message survives.
            throw new RuntimeException("LegoReactProcessor init exception! [" + e.getMessage() + "]");
        }
    }

    /**
     * Resets the flag to false; only registration through registerReactJavaModule can make it
     * true.
     */
    private static void loadMapByPlugin() {
        registerByPlugin = false;
    }

    private static void markRegisteredByPlugin() {
        if (!LegoReactProcessor.registerByPlugin) {
            LegoReactProcessor.registerByPlugin = true;
        }
    }

    /**
     * Null or empty names are skipped. Load or construction failures are logged and swallowed,
     * unlike in init, which rethrows.
     */
    private static void register(String className) {
        if (!TextUtils.isEmpty(className)) {
            try {
                Class<?> clazz = Class.forName(className);
                Object instance = clazz.getConstructor().newInstance();
                if (instance instanceof ReactJavaModule) {
                    registerReactJavaModule((ReactJavaModule) instance);
                } else {
                    Logger.info("LegoReactProcessor, register failed class=" + className + " should implements IReactJavaModule");
                }
            } catch (Exception e) {
                Logger.error("LegoReactProcessor, register error class=" + className);
            }
        }
    }

    private static void registerReactJavaModule(ReactJavaModule module) {
        // The flag is set before the null check, so even a null module makes init skip scanning.
        markRegisteredByPlugin();
        if (module != null) {
            module.addModules(reactJavaModules);
        }
    }

}
