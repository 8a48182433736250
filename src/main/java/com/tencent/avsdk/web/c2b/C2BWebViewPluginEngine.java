/*
 * Routes web view URL requests to an optional C2BWebPlugin before the inherited plugin dispatch,
 * and lets a web view be attached after construction. handleRequest asks the C2B plugin first and
 * hands the URL to the parent only when that plugin is unset or declines it. delaySetWebView
 * replaces the shared webview field, then reads the parent's plugin list by reflection and passes
 * the new view to each plugin's onWebViewCreated.
 */
package com.tencent.avsdk.web.c2b;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.avsdk.web.CustomWebView;
import com.tencent.avsdk.web.WebViewPlugin;
import com.tencent.avsdk.web.WebViewPluginEngine;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class C2BWebViewPluginEngine extends WebViewPluginEngine {
	public static final String TAG = "C2BWebViewPluginEngine";
	private C2BWebPlugin mC2BWebPlugin;
	public C2BWebViewPluginEngine(CustomWebView webview, Activity host, Context context) {
		super(webview, host, context);
	}

	public C2BWebViewPluginEngine(CustomWebView webview, Activity host, Context context, List<WebViewPlugin> pluginList) {
		super(webview,host,context,pluginList);
	}

	public void setC2BWebPlugin(C2BWebPlugin plugin) {
		mC2BWebPlugin = plugin;
	}

	@Override
	public boolean handleRequest(String url) {
		boolean ret = false;
		// Without a web view or URL, nothing is dispatched and the request reports unhandled.
		final CustomWebView thiswebview = this.webview;
		if (TextUtils.isEmpty(url) || thiswebview == null) {
			return ret;
		}

		String schema = "";
		int index = url.indexOf(":");
		if (index > 0) {
			schema = url.substring(0, index);
		}

		if (mC2BWebPlugin != null && mC2BWebPlugin.handleSchemaRequest(url, schema)) {
			ret = true;
		} else {
			ret = super.handleRequest(url);
		}
		return ret;
	}

	private static Method findMethod(
			final Class clazz, final String methodName, final Class<?>... argTypes) {
		if (clazz == null)
			return null;
		Class<?> currentClass;
		// The walk stops before Object, and the nearest declaring class wins, so an override is
		// found ahead of its superclass version.
		for (currentClass = clazz; !Object.class.equals(currentClass); currentClass = currentClass.getSuperclass()) {
			try {
				return currentClass.getDeclaredMethod(methodName, argTypes);
			} catch (NoSuchMethodException localNoSuchMethodException) {
				// Search for the method in the superclass, if any
			}
		}
		return null;
	}

	public void delaySetWebView(CustomWebView webview) {
		if (webview != null) {

			// Stored before the plugins are notified, so later handleRequest calls use the new
			// view.
			this.webview = webview;
			try {
				Field pluginListField = getClass().getSuperclass().getDeclaredField("pluginList");
				if (pluginListField != null) {
					pluginListField.setAccessible(true);
					List pluginList = (List) pluginListField.get(this);
					final Iterator it = pluginList.iterator();
					while (it.hasNext()) {
						final WebViewPlugin plugin = (WebViewPlugin) it.next();
						final Method method = findMethod(
								plugin.getClass(), "onWebViewCreated",
								CustomWebView.class);
						if (method != null) {
							// getDeclaredMethod also finds non-public methods, which cannot be
							// invoked without this.
							method.setAccessible(true);
							method.invoke(plugin, webview);
						}
					}
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch(Exception e) {
				
			}
		}
	}
	
}
