/*
 * Maps pages to a display name and module id from two sources. One is PageInfo annotations found
 * by a background scan of the app's dex entries, keyed by class name. The other is per-instance
 * values set with putObjectInfo. startScan runs run on a new thread, which loads each candidate
 * class without initializing it and stores its annotation values. Lookups by object check instance
 * data first, then class data, then fall back to the class name or null.
 */
package app.page;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brivitro.framework.zmas.app.AppContext;
import com.brivitro.framework.zmas.base.util.Logger;

import dalvik.system.DexFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageRegistry implements Runnable {
    public static final String PAGE_NAME_KEY = "PAGE_NAME";
    public static final String MODULE_ID_KEY = "MODULE_ID";

    private static PageRegistry instance;

    /**
     * Both maps are synchronized maps written by the scan thread and read from other threads.
     */
    private final Map<String, Map<String, String>> pageInfoByClass = Collections.synchronizedMap(new HashMap<>());
    /**
     * Keyed by the object itself, so lookups follow its equals and hashCode, and the object stays
     * referenced until removeObjectInfo.
     */
    private final Map<Object, Map<String, String>> pageInfoByObject = Collections.synchronizedMap(new HashMap<>());

    private PageRegistry() {

    }

    /**
     * Returns a copy of the class entry, or an empty map for an empty or unknown class name, so
     * callers cannot change the stored map.
     */
    private Map<String, String> copyClassInfo(String className) {
        Map<String, String> value = new HashMap<>();
        if (!TextUtils.isEmpty(className) && pageInfoByClass.containsKey(className)) {
            Map<String, String> map = pageInfoByClass.get(className);
            if (map != null) {
                value.putAll(map);
            }
        }
        return value;
    }

    /**
     * Reads the class names in the installed APK's dex and drops any name containing one of the
     * listed substrings. A missing application or any exception gives back the names gathered so
     * far.
     */
    private List<String> findAnnotatedClasses() {
        List<String> classNameList = new ArrayList<>();

        Application application = AppContext.getInstance().getApplication();

        if (application == null) {
            return classNameList;
        }

        try {
            PackageManager packageManager = application.getPackageManager();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(application.getPackageName(), 0);


            DexFile dexfile = new DexFile(applicationInfo.sourceDir);
            Enumeration<String> enumeration = dexfile.entries();
            while (enumeration.hasMoreElements()) {
                String className = enumeration.nextElement();
                // The match is by substring, not prefix. Any name containing "android" anywhere is
                // skipped, as is any nested class containing "$", so such classes are never
                // registered by the scan.
                if (className.contains("com.google")
                        || className.contains("android.support")
                        || className.contains("javassist.bytecode")
                        || className.contains("android")
                        || className.contains("androidx")
                        || className.contains("com.blankj")
                        || className.contains("javassist")
                        || className.contains("kotlin")
                        || className.contains("$")
                        || className.contains("org.reflections")
                        || className.contains("org.intellij")
                        || className.contains("org.jetbrains")
                        || className.contains("org.jacoco")
                        || className.contains("com.facebook")
                        || className.contains("com.networkbench")
                        || className.contains("com.squareup")) {
                    continue;
                }

                classNameList.add(className);
            }

        } catch (Exception exception) {
            Logger.error("Lego_ZMAS_ZCat", "GetAllClassName:" + exception.getMessage());
        }

        return classNameList;
    }


    public static PageRegistry getInstance() {
        if (instance == null) {
            instance = new PageRegistry();
        }
        return instance;
    }

    /**
     * Only non-empty values are stored, so an annotation left at its defaults stores an empty map;
     * a later put for the same class replaces the earlier one.
     */
    private void putPageInfo(String className, String pageName, String moduleId) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(pageName)) {
            map.put(PAGE_NAME_KEY, pageName);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            map.put(MODULE_ID_KEY, moduleId);
        }
        pageInfoByClass.put(className, map);
    }

    /**
     * Returns defaultName unless the class has a non-empty stored page name. For example, an
     * unscanned class with default "home" gives "home".
     */
    public String resolvePageName(String className, String defaultName) {
        String value = defaultName;

        if (pageInfoByClass.containsKey(className)) {
            Map<String, String> map = pageInfoByClass.get(className);
            if (map != null && map.containsKey(PAGE_NAME_KEY)) {
                String val = map.get(PAGE_NAME_KEY);

                value = !TextUtils.isEmpty(val) ? val : defaultName;
            }
        }

        return value;
    }

    /**
     * Returns the instance's module id if it is non-empty, otherwise the class's stored id,
     * otherwise null. A null object gives null.
     */
    public String getModuleId(Object object) {
        String value = null;

        if (object != null) {
            //优先从实例中获取
            if (pageInfoByObject.containsKey(object)) {
                Map<String, String> map = pageInfoByObject.get(object);
                if (map != null) {
                    value = map.get(MODULE_ID_KEY);
                }
            }

            String className = object.getClass().getName();

            // Class-level data is used only when the instance gives no module id.
            if (TextUtils.isEmpty(value) && pageInfoByClass.containsKey(className)) {
                Map<String, String> map = pageInfoByClass.get(className);
                if (map != null && map.containsKey(MODULE_ID_KEY)) {
                    String val = map.get(MODULE_ID_KEY);

                    value = val;
                }
            }
        }

        return value;
    }

    /**
     * Unlike getModuleId, an instance entry ends the lookup: its page name is used if non-empty,
     * else the class name, and class data is never consulted. Without instance data, the class's
     * stored name is used if present, else the class name.
     */
    public String getPageName(Object object) {
        String value = null;

        if (object != null) {
            String className = object.getClass().getName();

            value = className;

            //优先从实例中获取
            if (pageInfoByObject.containsKey(object)) {
                Map<String, String> map = pageInfoByObject.get(object);
                if (map != null) {
                    String val = map.get(PAGE_NAME_KEY);

                    value = !TextUtils.isEmpty(val) ? val : className;
                }

                return value;
            }

            if (pageInfoByClass.containsKey(className)) {
                Map<String, String> map = pageInfoByClass.get(className);
                if (map != null && map.containsKey(PAGE_NAME_KEY)) {
                    String val = map.get(PAGE_NAME_KEY);

                    value = !TextUtils.isEmpty(val) ? val : className;
                }
            }
        }

        return value;
    }

    public void startScan() {
        new Thread(this).start();
    }

    public void removeObjectInfo(Object object) {
        if (object != null) {
            pageInfoByObject.remove(object);
        }
    }

    /**
     * Both values are stored even when null or empty, which makes getPageName fall back to the
     * class name and getModuleId fall back to class data.
     */
    public void putObjectInfo(Object object, String pageName, String moduleId) {
        if (object != null) {
            Map<String, String> map = new HashMap<>();
            map.put(PAGE_NAME_KEY, pageName);
            map.put(MODULE_ID_KEY, moduleId);

            pageInfoByObject.put(object, map);
        }
    }

    @Override
    public void run() {
        List<String> classNameList = findAnnotatedClasses();

        for (String className : classNameList) {
            try {
                // Passing false loads the class without running its static initializers, which
                // reading the annotation does not need.
                Class<?> aClass = Class.forName(className, false, getClass().getClassLoader());
                PageInfo pageInfo = aClass.getAnnotation(PageInfo.class);
                if (pageInfo == null) {
                    continue;
                }

                String name = pageInfo.name();
                String moduleId = pageInfo.moduleId();
                putPageInfo(className, name, moduleId);

                Logger.info("Lego_ZMAS_ZCat", "PutPageName:className=" + className + ",name=" + name + ",moduleId=" + moduleId);
            } catch (Throwable e) {
                Logger.error("Lego_ZMAS_ZCat", "ScanAnnotationClass:" + e.getMessage());
            }
        }
    }
}
