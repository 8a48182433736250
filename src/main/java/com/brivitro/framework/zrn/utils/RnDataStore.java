/*
 * Gives one shared BaseDataStore named for RN data, created with the application object when the
 * class first loads. The application must therefore already be available at that point.
 */
package com.brivitro.framework.zrn.utils;

import com.brivitro.framework.store.BaseDataStore;
import com.brivitro.framework.tools.AppUtils;

public class RnDataStore extends BaseDataStore {

    private static RnDataStore instance = new RnDataStore();

    private RnDataStore() {
        super(AppUtils.getApplication(), "LEGO_RN_DATA_MANAGER");
    }

    public static RnDataStore getInstance() {
        return instance;
    }
}
