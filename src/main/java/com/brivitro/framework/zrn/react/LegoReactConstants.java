/*
 * Collects the strings that LegoReactProcessor uses to find generated module classes and cache
 * their names. A class qualifies when its name starts with modulesPackage, packageSeparator,
 * moduleClassName and suffixSeparator. The set of names found is stored in the
 * cachePreferencesName preferences under reactMapKey.
 */
package com.brivitro.framework.zrn.react;

/**
 * Constant configuration
 */
public final class LegoReactConstants {

    public static final String tagPrefix = "lego-zrn";

    public static final String suffixSeparator = "$$";

    public static final String moduleClassName = "LegoJavaModule";

    public static final String modulesPackage = "com.brivitro.framework.zrn.react.modules";

    public static final String packageSeparator = ".";

    public static final String cachePreferencesName = "SP_ZRN_CACHE";

    public static final String reactMapKey = "REACT_MAP";

    public static final String lastVersionNameKey = "LAST_VERSION_NAME";

    public static final String lastVersionCodeKey = "LAST_VERSION_CODE";

}
