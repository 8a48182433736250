/*
 * Keeps static, process-wide registries that map a long id to an ImageView, one LongSparseArray
 * per page key. getViews creates a page's array on first request, clearMainPage drops the main
 * page's entries, and ImageRefRegistry reads only from the main page.
 */
package com.brivitro.framework.imageviewer.ref;

import android.util.LongSparseArray;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class ImageRefs {

    public static final String MAIN_PAGE_KEY = "page_main";

    private static Map<String, LongSparseArray<ImageView>> views = new HashMap<>();

    public static LongSparseArray<ImageView> getViews(String key) {
        if (!views.containsKey(key)) {
            views.put(key, new LongSparseArray<ImageView>());
        }

        return views.get(key);
    }

    public static void clearMainPage() {
        views.remove("page_main");
    }

    public static class ImageRefRegistry {
        public ImageView getView(long id) {
            return getViews(MAIN_PAGE_KEY).get(id);
        }
    }
}
