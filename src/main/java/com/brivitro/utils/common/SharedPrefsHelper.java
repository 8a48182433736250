/*
 * Stores whether the two business-service hints were shown as the text "true" or "false" under
 * fixed keys in AppCache. The helper keeps no state of its own, and its single instance is created
 * on the first getInstance call.
 */
package com.brivitro.utils.common;

/**
 * Flags of the business-service hints; like AppPreferences it keeps them in AppCache's file.
 */
public class SharedPrefsHelper {

    /**
     * Renaming either key would hide flags already saved under the old name.
     */
    private static final String businessServiceShownKey = "businessServiceShown";
    private static final String mineBusinessServiceShownKey = "mineBusinessServiceShown";

    private static SharedPrefsHelper instance;

    public static SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    public void setBusinessServiceShown(boolean shown) {
        AppCache.getInstance().put(businessServiceShownKey, String.valueOf(shown));
    }

    public void setMineBusinessServiceShown(boolean shown) {
        AppCache.getInstance().put(mineBusinessServiceShownKey, String.valueOf(shown));
    }
}
