package com.tencent.avsdk.web.c2b;

import com.tencent.avsdk.web.WebViewPlugin;

/**
 * QQ C2B web plugin of the AV SDK demo: the C2B call center's own page requests go to a QQ service;
 * here it takes none.
 */
public class C2BWebPlugin extends WebViewPlugin {
}
