/*
 * Both the array and the name map start empty and nothing here fills them, so map.get gives null
 * for every name.
 */
package com.tencent.avsdk.web;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ plugin registry of the AV SDK demo: no plugin is registered by name.
 */
public class WebViewPluginConfig {
    public static class PluginInfo {
        public int index;
        public Class<? extends WebViewPlugin> classType;
    }

    public static PluginInfo[] list = new PluginInfo[0];
    public static Map<String, PluginInfo> map = new HashMap<>();
}
