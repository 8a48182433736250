/*
 * getCommonJsPlugin returns a new empty list on each call, so a caller can add to its own list
 * without affecting others.
 */
package com.tencent.avsdk.web;

import java.util.ArrayList;
import java.util.List;

/**
 * QQ web accelerate helper of the AV SDK demo: its factory of common JS plugins gives none.
 */
public class WebAccelerateHelper {
    public static class CommonJsPluginFactory {
        public List<WebViewPlugin> getCommonJsPlugin() {
            return new ArrayList<>();
        }
    }
}
