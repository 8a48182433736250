package com.tencent.avsdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPluginEngine
{
  static final String TAG = WebViewPluginEngine.class.getSimpleName();
  public static final String KEY_PARAMS = "key_params_qq";
  /**
   * Maps an openapi "pkg.method" name to the "pkg.method" pair used to find a plugin. It is filled
   * by the static block and read only by the openapi branch of canHandleJsRequest, after the token
   * check.
   */
  protected static HashMap<String, String> mOpenApi2JsbridgeMap = new HashMap();
  /**
   * Methods copy this volatile field into a local first, so the null check and the later use see
   * the same instance; onDestroy sets it to null.
   */
  protected volatile CustomWebView webview;
  public static final String METHOD_AUTH_INIT = "auth.init";
  protected static final String PARAM_API_LIST = "apiList";
  protected static final String PARAM_APPID = "appid";
  protected static final String PARAM_OPENGROUP_ID = "openGroupId";
  protected static final String PARAM_TOKEN = "token";
  public static WebViewPluginEngine sPreloadEngine = null;
  Activity activity;
  Context runtime;
  /**
   * Caches, by package name, the plugin that last resolved or handled a bridge call, so later
   * calls to that package skip the search; canHandleJsRequest fills it and onDestroy clears it.
   */
  Map<String, WebViewPlugin> pluginHashMap;
  /**
   * Order sets dispatch priority: factory common plugins first, then app plugins, then any plugins
   * appended later by insertPlugin, appendPlugins, getPluginByIndex or canHandleJsRequest.
   */
  List<WebViewPlugin> pluginList;
  /**
   * Fetched lazily from the application context on the first handleRequest or jsbridge call, then
   * reused.
   */
  AuthorizeConfig authCfg;
  
  /**
   * Preload variant with no web view or activity: plugins get onAppRuntimeReady and onCreate only.
   * They receive an activity when onPluginRuntimeReady later calls initRuntime on those whose
   * mRuntime is still null, and a web view through setWebView.
   */
  public WebViewPluginEngine(Context appContext, WebAccelerateHelper.CommonJsPluginFactory commonJsPluginFactory, List<WebViewPlugin> appPluginList)
  {
    this.runtime = appContext;
    initPluginList(true, appContext, commonJsPluginFactory, appPluginList);
  }
  
  /**
   * Fields are assigned before initPluginList because its initRuntime and onWebViewCreated calls
   * read them; onPluginRuntimeReady then sends onActivityReady to every plugin.
   */
  public WebViewPluginEngine(CustomWebView webView, Activity activity, Context appContext, WebAccelerateHelper.CommonJsPluginFactory commonJsPluginFactory)
  {
    this.webview = webView;
    this.activity = activity;
    this.runtime = appContext;
    
    initPluginList(false, appContext, commonJsPluginFactory, null);
    preCreatePlugin();
    onPluginRuntimeReady(appContext, activity);
  }
  
  public WebViewPluginEngine(CustomWebView webView, Activity activity, Context appContext)
  {
    this(webView, activity, appContext, new WebAccelerateHelper.CommonJsPluginFactory());
  }
  
  /**
   * Builds one simple class name per line, or returns "no plugins" when the list is null or empty.
   */
  public String dumpPluginList()
  {
    if ((this.pluginList == null) || (this.pluginList.size() == 0)) {
      return "no plugins";
    }
    StringBuilder sb = new StringBuilder(1024);
    sb.append("plugin list:\n");
    for (Iterator iterator = this.pluginList.iterator(); iterator.hasNext();)
    {
      WebViewPlugin plugin = (WebViewPlugin)iterator.next();
      sb.append(plugin.getClass().getSimpleName() + "\n");
    }
    return sb.toString();
  }
  
  private void preCreatePlugin()
  {
    if (this.activity == null) {
      return;
    }
    Intent intent = this.activity.getIntent();
    String url = intent.getStringExtra("url");
    if (url == null)
    {
      url = intent.getStringExtra("key_params_qq");
      if (url == null) {
        url = "";
      }
    }
    if (TextUtils.isEmpty(url)) {
      return;
    }
  }
  
  /**
   * Each name is looked up in WebViewPluginConfig.map. An unknown name yields a null config, so
   * createPlugin hits an exception inside its try block and returns null, and that name is
   * skipped. Plugins added here get initPlugin but not onAppRuntimeReady or onActivityReady.
   */
  public void insertPlugin(String[] pluginNames)
  {
    if ((pluginNames == null) || (pluginNames.length == 0)) {
      return;
    }
    for (int i = 0; i < pluginNames.length; i++)
    {
      WebViewPluginConfig.PluginInfo config = (WebViewPluginConfig.PluginInfo)WebViewPluginConfig.map.get(pluginNames[i]);
      
      WebViewPlugin plugin = createPlugin(config);
      if (plugin != null) {
        this.pluginList.add(plugin);
      }
    }
  }
  
  /**
   * Runs initRuntime, onCreate and onAppRuntimeReady on each plugin before adding them, so no
   * plugin is visible in the list before it is initialized. The add is done while holding the
   * list's lock.
   */
  private void appendPlugins(Context appContext, Activity activity, List<WebViewPlugin> plugins)
  {
    if ((plugins == null) || (plugins.size() == 0)) {
      return;
    }
    for (WebViewPlugin plugin : plugins)
    {
      plugin.initRuntime(activity);
      plugin.onCreate();
      plugin.onAppRuntimeReady(appContext);
    }
    synchronized (this.pluginList)
    {
      this.pluginList.addAll(plugins);
    }
  }
  
  /**
   * Builds the plugin through its no-argument constructor and initializes it. If finding the
   * constructor or creating the instance throws, including on a null config, the result is null.
   * An exception thrown by initPlugin is also swallowed, but the instance was already assigned, so
   * that instance is returned.
   */
  private WebViewPlugin createPlugin(WebViewPluginConfig.PluginInfo config)
  {
    WebViewPlugin plugin = null;
    try
    {
      System.currentTimeMillis();
      Constructor<?> plugin_con = getDeclaredConstructor(config.classType, new Class[0]);
      plugin = (WebViewPlugin)plugin_con.newInstance(new Object[0]);
      initPlugin(plugin);
    }
    catch (Exception e) {}
    return plugin;
  }
  
  /**
   * this.activity may still be null for a preloaded engine; onWebViewCreated is called only when a
   * web view is set.
   */
  private void initPlugin(WebViewPlugin plugin)
  {
    plugin.initRuntime(this.activity);
    plugin.onCreate();
    if (this.webview != null) {
      plugin.onWebViewCreated(this.webview);
    }
  }
  
  /**
   * Common plugins are initialized inside initPluginList. Each app plugin is appended after them
   * and gets initPlugin, without onAppRuntimeReady. appPluginList must be non-null, because the
   * loop iterates it directly.
   */
  public WebViewPluginEngine(CustomWebView webView, Activity activity, Context appContext, WebAccelerateHelper.CommonJsPluginFactory commonJsPluginFactory, List<WebViewPlugin> appPluginList)
  {
    this.webview = webView;
    this.activity = activity;
    this.runtime = appContext;
    
    initPluginList(false, appContext, commonJsPluginFactory, null);
    for (WebViewPlugin plugin : appPluginList)
    {
      this.pluginList.add(plugin);
      
      initPlugin(plugin);
    }
    onPluginRuntimeReady(appContext, activity);
  }
  
  public WebViewPluginEngine(CustomWebView webView, Activity activity, Context appContext, List<WebViewPlugin> appPluginList)
  {
    this(webView, activity, appContext, new WebAccelerateHelper.CommonJsPluginFactory(), appPluginList);
  }
  
  /**
   * When VersionUtils.isHoneycomb() is true, getConstructor returns only a public constructor.
   * Otherwise every declared constructor is scanned for an exact parameter list, and
   * NoSuchMethodException is thrown if none matches.
   */
  private static Constructor<?> getDeclaredConstructor(Class<?> cls, Class<?>... parameterTypes)
    throws NoSuchMethodException
  {
    if (VersionUtils.isHoneycomb()) {
      return cls.getConstructor(parameterTypes);
    }
    Constructor<?>[] constructors = cls.getDeclaredConstructors();
    for (Constructor<?> constructor : constructors) {
      if (isParameterTypesMatch(parameterTypes, constructor.getParameterTypes())) {
        return constructor;
      }
    }
    throw new NoSuchMethodException();
  }
  
  /**
   * Compares by class identity at each position, so a subtype does not match; two empty arrays
   * match, which is the no-argument case createPlugin asks for.
   */
  private static boolean isParameterTypesMatch(Class<?>[] types1, Class<?>[] types2)
  {
    if (types1.length != types2.length) {
      return false;
    }
    for (int i = 0; i < types1.length; i++) {
      if (types1[i] != types2[i]) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * The scheme is the text before the first ":". "tel:123" gives "tel", while ":x" or a URL with
   * no colon gives "". The scheme right is checked against the page URL currently in the web view,
   * and then the first plugin whose handleSchemaRequest returns true ends the search.
   */
  public boolean handleRequest(String url)
  {
    CustomWebView webview = this.webview;
    if ((TextUtils.isEmpty(url)) || (webview == null)) {
      return false;
    }
    int index = url.indexOf(":");
    
    String scheme = "";
    if (index > 0) {
      scheme = url.substring(0, index);
    }
    String domain = webview.getUrl();
    if (this.authCfg == null) {
      this.authCfg = AuthorizeConfig.getInstance(this.runtime.getApplicationContext());
    }
    if (this.authCfg.hasSchemeRight(domain, scheme))
    {
      for (int i = 0; i < this.pluginList.size(); i++)
      {
        WebViewPlugin plugin = (WebViewPlugin)this.pluginList.get(i);
        
        System.currentTimeMillis();
        if ((plugin != null) && (plugin.handleSchemaRequest(url, scheme))) {
          return true;
        }
      }
      return false;
    }
    return false;
  }
  
  /**
   * Stops at the first plugin that returns true; a null plugin list gives false.
   */
  public boolean handleEvent(String event, int api, Map<String, Object> result)
  {
    if (this.pluginList != null)
    {
      int isFind = 0;
      for (int i = 0; i < this.pluginList.size(); i++)
      {
        WebViewPlugin plugin = (WebViewPlugin)this.pluginList.get(i);
        if (plugin != null)
        {
          System.currentTimeMillis();
          if (plugin.handleEvent(event, api, result))
          {
            isFind = 1;
            break;
          }
        }
      }
      if (isFind != 0) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns the first non-null result in list order, or null. Unlike the map overload, this one
   * does not null-check pluginList.
   */
  public Object handleEvent(String event, int api)
  {
    for (int i = 0; i < this.pluginList.size(); i++)
    {
      WebViewPlugin plugin = (WebViewPlugin)this.pluginList.get(i);
      System.currentTimeMillis();
      if (plugin != null)
      {
        Object result = plugin.handleEvent(event, api);
        if (result != null) {
          return result;
        }
      }
    }
    return null;
  }
  
  /**
   * Wraps errorCode in a map under "errorCode" and passes channelId as the event name; true means
   * a plugin consumed the error, so the caller can abort.
   */
  public boolean handleError(String channelId, int api, int errorCode)
  {
    boolean isAbort = false;
    Map<String, Object> param = new HashMap();
    param.put("errorCode", Integer.valueOf(errorCode));
    for (int i = 0; i < this.pluginList.size(); i++)
    {
      WebViewPlugin plugin = (WebViewPlugin)this.pluginList.get(i);
      System.currentTimeMillis();
      if ((plugin != null) && 
        (plugin.handleEvent(channelId, api, param)))
      {
        isAbort = true;
        break;
      }
    }
    return isAbort;
  }
  
  /**
   * The "url" entry of param is used as the event name with api code 21, and the same map is
   * passed along. When that entry is missing or not a String, no plugin is asked and the result is
   * false.
   */
  public boolean handleBeforeLoad(Map<String, Object> param)
  {
    if (this.pluginList != null)
    {
      int isFind = 0;
      for (int i = 0; i < this.pluginList.size(); i++)
      {
        WebViewPlugin plugin = (WebViewPlugin)this.pluginList.get(i);
        
        Object url = null;
        if (plugin != null) {
          url = param.get("url");
        }
        if ((url instanceof String))
        {
          System.currentTimeMillis();
          if (plugin.handleEvent((String)url, 21, param))
          {
            isFind = 1;
            break;
          }
        }
      }
      if (isFind != 0) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Matches the plugin's exact class against WebViewPluginConfig.list and returns that entry's
   * index, or -1 when no entry matches.
   */
  public static int getPluginIndex(WebViewPlugin plugin)
  {
    Class<? extends WebViewPlugin> cls = plugin.getClass();
    for (int i = 0; i < WebViewPluginConfig.list.length; i++) {
      if (cls == WebViewPluginConfig.list[i].classType) {
        return WebViewPluginConfig.list[i].index;
      }
    }
    return -1;
  }
  
  public WebViewPlugin getPluginByIndex(int index)
  {
    return getPluginByIndex(index, false);
  }
  
  /**
   * The index is 1-based. With a list of length 3, index 3 reads list[2], while 0, negative values
   * and 4 give null. An existing instance of exactly that class is returned first. Otherwise, when
   * allocatedIfNotExist is set, the result of createPlugin is appended and returned.
   */
  public WebViewPlugin getPluginByIndex(int index, boolean allocatedIfNotExist)
  {
    if ((index <= 0) || (index > WebViewPluginConfig.list.length)) {
      return null;
    }
    WebViewPluginConfig.PluginInfo pluginInfo = WebViewPluginConfig.list[(index - 1)];
    if (pluginInfo == null) {
      return null;
    }
    Class<? extends WebViewPlugin> cls = pluginInfo.classType;
    for (WebViewPlugin plugin : this.pluginList) {
      if (plugin.getClass() == cls) {
        return plugin;
      }
    }
    if (allocatedIfNotExist)
    {
      WebViewPlugin result = createPlugin(pluginInfo);
      this.pluginList.add(result);
      return result;
    }
    return null;
  }
  
  /**
   * Exact class match, so a subclass instance is not returned.
   */
  public WebViewPlugin getPluginByClass(Class<?> pluginClass)
  {
    Iterator iterator = this.pluginList.iterator();
    while (iterator.hasNext())
    {
      WebViewPlugin plugin = (WebViewPlugin)iterator.next();
      if (plugin.getClass() == pluginClass) {
        return plugin;
      }
    }
    return null;
  }
  
  public void onPluginRuntimeReady(Context appContext, Activity activity)
  {
    onPluginRuntimeReady(appContext, activity, null);
  }
  
  /**
   * activity and runtime are filled only if still null, so values set earlier are kept. Note that
   * initRuntime receives the activity argument, not the field. size is read before the loop, so
   * plugins added by callbacks during the loop are not visited.
   */
  public void onPluginRuntimeReady(Context appContext, Activity activity, List<WebViewPlugin> curWebViewPluginList)
  {
    if (this.activity == null) {
      this.activity = activity;
    }
    if (this.runtime == null) {
      this.runtime = appContext;
    }
    if ((curWebViewPluginList != null) && (curWebViewPluginList.size() > 0)) {
      appendPlugins(appContext, activity, curWebViewPluginList);
    }
    int size = this.pluginList.size();
    for (int i = 0; i < size; i++)
    {
      WebViewPlugin plugin = (WebViewPlugin)this.pluginList.get(i);
      if (plugin != null)
      {
        // Preloaded or appended plugins may lack a runtime; initRuntime is only called where
        // mRuntime is null, so a plugin that already has one is not rebound.
        if (plugin.mRuntime == null) {
          plugin.initRuntime(activity);
        }
        plugin.onActivityReady();
      }
    }
  }
  
  /**
   * Each plugin's onDestroy exception is swallowed, so the remaining plugins are still destroyed.
   * Nulling the web view makes handleRequest and canHandleJsRequest return false afterward.
   */
  public void onDestroy()
  {
    if (this.pluginList != null)
    {
      for (WebViewPlugin plugin : this.pluginList) {
        try
        {
          System.currentTimeMillis();
          plugin.onDestroy();
        }
        catch (Exception e) {}
      }
      this.pluginList.clear();
      this.pluginHashMap.clear();
      this.webview = null;
    }
  }
  
  /**
   * An exception from the plugin counts as not handled, so callers go on to the next plugin.
   */
  private boolean handleJsRequest(WebViewPlugin plugin, JsBridgeListener jsBridgeListener, String url, String pkgName, String methodName, String[] args)
  {
    try
    {
      System.currentTimeMillis();
      if (plugin.handleJsRequest(jsBridgeListener, url, pkgName, methodName, args)) {
        return true;
      }
    }
    catch (Exception localException) {}
    return false;
  }
  
  /**
   * Returns true when the URL is a bridge URL that was consumed, even if it was malformed, denied
   * or unmatched. Returns false when the web view or URL is null, when the URL is not a bridge
   * URL, or for an openapi URL with extra path segments.
   */
  public boolean canHandleJsRequest(String url)
  {
    CustomWebView webview = this.webview;
    if ((webview == null) || (url == null)) {
      return false;
    }
    boolean isOldProtocol = url.startsWith("jsbridge://");
    boolean isNewProtocol = url.startsWith("openapi://");
    if (isOldProtocol)
    {
      boolean ret = false;
      long callbackId = -1L;
      String[] params = (url + "/#").split("/");
      if (params.length < 5) {
        return true;
      }
      String pkgName = params[2];
      String methodName = "";
      String[] args=null;
      boolean old = false;
      // In the five-part form, the method segment is "name?query#id". "method?a=1#5" splits on "#"
      // to give callback id 5, and a non-numeric id consumes the URL.
      if (params.length == 5)
      {
        old = false;
        params = params[3].split("#");
        if (params.length > 1) {
          try
          {
            callbackId = (Integer.parseInt(params[1]));
          }
          catch (NumberFormatException e)
          {
            return true;
          }
        }
        params = params[0].split("\\?");
        if (params.length > 1)
        {
          // Each pair keeps only its decoded value after the first "=", with arguments in query
          // order; a pair without "=" becomes "". For example, "a=1&b" gives ["1", ""].
          String[] aParams = params[1].split("&");
          for (int i = 0; i < aParams.length; i++)
          {
            int index = aParams[i].indexOf('=');
            if (index != -1) {
              try
              {
                aParams[i] = URLDecoder.decode(aParams[i].substring(index + 1));
              }
              catch (IllegalArgumentException e)
              {
                return true;
              }
            } else {
              aParams[i] = "";
            }
          }
          args = aParams;
        }
        else
        {
          args = new String[0];
        }
        methodName = params[0];
      }
      else
      {
        old = true;
        methodName = params[3];
        try
        {
          callbackId = Long.parseLong(params[4]);
        }
        catch (Exception e)
        {
          return true;
        }
        args = new String[params.length - 1 - 5];
        System.arraycopy(params, 5, args, 0, args.length);
        try
        {
          for (int i = 0; i < args.length; i++) {
            args[i] = URLDecoder.decode(args[i]);
          }
        }
        catch (IllegalArgumentException e)
        {
          return true;
        }
      }
      // The listener is built before the permission check so a denial can be reported through it.
      JsBridgeListener jsBridgeListener = new JsBridgeListener(webview, callbackId, url);
      String domain = webview.getUrl();
      if (this.authCfg == null) {
        this.authCfg = AuthorizeConfig.getInstance(this.runtime.getApplicationContext());
      }
      // The permission key is "pkg.method", checked against the page URL currently loaded.
      if (this.authCfg.hasCommandRight(domain, new StringBuilder().append(pkgName).append(".").append(methodName).toString()))
      {
        WebViewPlugin preferredPlugin = null;
        // Resolution order: first the cached plugin for the package, then the config entry for the
        // package. From that entry, an existing instance of the class is reused or a new one is
        // created, and then it is cached and added to pluginList.
        if (this.pluginHashMap.containsKey(pkgName))
        {
          preferredPlugin = (WebViewPlugin)this.pluginHashMap.get(pkgName);
        }
        else if (WebViewPluginConfig.map.containsKey(pkgName))
        {
          WebViewPluginConfig.PluginInfo pluginInfo = (WebViewPluginConfig.PluginInfo)WebViewPluginConfig.map.get(pkgName);
          Class<? extends WebViewPlugin> cls = pluginInfo.classType;
          for (WebViewPlugin plugin : this.pluginList)
          {
            if (plugin.getClass() == cls) {
              preferredPlugin = plugin;
            }
          }
          if (preferredPlugin == null) {
            preferredPlugin = createPlugin(pluginInfo);
          }
          if (preferredPlugin != null)
          {
            this.pluginHashMap.put(pkgName, preferredPlugin);
            this.pluginList.add(preferredPlugin);
          }
        }
        // With no preferred plugin, each plugin is tried in order, and the first one that handles
        // the call is cached under the package name.
        if (preferredPlugin == null)
        {
          for (int i = 0; i < this.pluginList.size(); i++)
          {
            WebViewPlugin plugin = (WebViewPlugin)this.pluginList.get(i);
            
            ret = handleJsRequest(plugin, jsBridgeListener, url, pkgName, methodName, args);
            if (ret)
            {
              this.pluginHashMap.put(pkgName, plugin);
              return true;
            }
          }
        }
        else if (handleJsRequest(preferredPlugin, jsBridgeListener, url, pkgName, methodName, args))
        {
          return true;
        }
        // No plugin handled the call. The longer form reports "no such method" through
        // JsBridge.callback with r=1, but only when a callback id was given.
        String json;
        if (old)
        {
          if (callbackId != -1L) {
            webview.callJs("window.JsBridge&&JsBridge.callback(" + callbackId + ",{'r':1,'result':'no such method'})");
          }
        }
        else
        {
          // The five-part form takes the callback name from the "callback" field of a JSON first
          // argument, and keeps it only if it consists solely of letters, digits, "_", "$" and
          // ".". Otherwise the numeric id is used, and nothing is sent if neither is available.
          json = null;
          if ((args.length > 0) && (args[0].startsWith("{"))) {
            try
            {
              JSONObject o = new JSONObject(args[0]);
              json = o.optString("callback");
              if ((json != null) && (!json.matches("[A-Za-z0-9_$.]+"))) {
                json = null;
              }
            }
            catch (JSONException e) {}
          }
          if ((TextUtils.isEmpty(json)) && (callbackId != -1L)) {
            json = Long.toString(callbackId);
          }
          if (!TextUtils.isEmpty(json)) {
            webview.callJs(json, "'no such method'");
          }
        }
      }
      else
      {
        jsBridgeListener.onPermissionDenied();
      }
      return true;
    }
    if (isNewProtocol)
    {
      boolean ret = false;
      long callbackId = -1L;
      // Parsed like the jsbridge five-part form. Here, however, only the first "=" of the whole
      // query matters: everything after it, including any "&", is decoded as a single argument,
      // and "{}" gives no arguments.
      String[] params = (url + "/#").split("/");
      if (params.length < 5) {
        return true;
      }
      String pkgName = params[2];
      String methodName = "";
      String[] args = new String[0];
      if (params.length == 5)
      {
        params = params[3].split("#");
        if (params.length > 1) {
          try
          {
            callbackId = (Integer.parseInt(params[1]));
          }
          catch (NumberFormatException e)
          {
            return true;
          }
        }
        params = params[0].split("\\?");
        if (params.length > 1)
        {
          int index = params[1].indexOf('=');
          if (index != -1)
          {
            String content;
            try
            {
              content = URLDecoder.decode(params[1].substring(index + 1));
            }
            catch (IllegalArgumentException e)
            {
              return true;
            }
            if ("{}".equals(content)) {
              args = new String[0];
            } else {
              args = new String[] { content };
            }
          }
          else
          {
            args = new String[0];
          }
        }
        else
        {
          args = new String[0];
        }
        methodName = params[0];
      }
      else
      {
        // More than five parts is not an openapi form this engine accepts, so the URL is left
        // unconsumed.
        return false;
      }
      String apiName = pkgName + "." + methodName;
      
      JsBridgeListener jsBridgeListener = new JsBridgeListener(webview, callbackId, true);
      int appid = 0;
      String openGroupId = null;
      String token = null;
      // For single-argument calls other than auth.init, appid, openGroupId and token are taken out
      // of the JSON, apiList is dropped, and the rest is passed on; if nothing remains, there are
      // no arguments. On any parse or cast failure args stays unchanged, and a missing appid
      // leaves appid 0 and both strings null.
      if ((args.length == 1) && (!METHOD_AUTH_INIT.equals(apiName)))
      {
        try
        {
          JSONObject o = new JSONObject(args[0]);
          appid = Integer.parseInt((String)o.remove(PARAM_APPID));
          openGroupId = (String)o.remove(PARAM_OPENGROUP_ID);
          token = (String)o.remove(PARAM_TOKEN);
          o.remove(PARAM_API_LIST);
          args[0] = o.toString();
          if ("{}".equals(args[0])) {
            args = new String[0];
          }
        }
        catch (NumberFormatException e) {}catch (JSONException e) {}catch (ClassCastException e) {}
      }
      // When checkToken rejects the call it is consumed with no dispatch; the listener is handed
      // to checkToken.
      if (!webview.checkToken(webview, appid, openGroupId, token, apiName, jsBridgeListener)) {
        return true;
      }
      // Translates the API name into the target pair, so "ui.popBack" becomes package
      // "publicAccount" and method "close". A mapped value only takes effect if it splits into
      // exactly two parts.
      if (mOpenApi2JsbridgeMap.containsKey(apiName))
      {
        params = ((String)mOpenApi2JsbridgeMap.get(apiName)).split("\\.");
        if (params.length == 2)
        {
          pkgName = params[0];
          methodName = params[1];
        }
      }
      // Unlike the jsbridge path, a config hit here creates a new instance without searching the
      // list for an existing one.
      WebViewPlugin preferredPlugin = null;
      if (this.pluginHashMap.containsKey(pkgName))
      {
        preferredPlugin = (WebViewPlugin)this.pluginHashMap.get(pkgName);
      }
      else if (WebViewPluginConfig.map.containsKey(pkgName))
      {
        WebViewPluginConfig.PluginInfo pluginInfo = (WebViewPluginConfig.PluginInfo)WebViewPluginConfig.map.get(pkgName);
        preferredPlugin = createPlugin(pluginInfo);
        if (preferredPlugin != null)
        {
          this.pluginHashMap.put(pkgName, preferredPlugin);
          this.pluginList.add(preferredPlugin);
        }
      }
      if (preferredPlugin == null)
      {
        for (int i = 0; i < this.pluginList.size(); i++)
        {
          WebViewPlugin plugin = (WebViewPlugin)this.pluginList.get(i);
          ret = handleJsRequest(plugin, jsBridgeListener, url, pkgName, methodName, args);
          if (ret)
          {
            this.pluginHashMap.put(pkgName, plugin);
            return true;
          }
        }
      }
      else if (handleJsRequest(preferredPlugin, jsBridgeListener, url, pkgName, methodName, args))
      {
        return true;
      }
      // Reports code 3 with "no such method" through callJs4OpenApi, then consumes the URL.
      webview.callJs4OpenApi(jsBridgeListener, 3, JsBridgeListener.generateJsBridgeResultData(3, null, "no such method"));
      
      return true;
    }
    return false;
  }
  
  /**
   * Ignores null and the instance already held; otherwise every plugin gets onWebViewCreated with
   * the new view.
   */
  public void setWebView(CustomWebView webview)
  {
    if ((webview != null) && (this.webview != webview))
    {
      this.webview = webview;
      if ((this.pluginList != null) && (!this.pluginList.isEmpty()))
      {
        int count = this.pluginList.size();
        for (int i = 0; i < count; i++) {
          ((WebViewPlugin)this.pluginList.get(i)).onWebViewCreated(webview);
        }
      }
    }
  }
  
  /**
   * Creates a fresh list and cache, so every constructor calls this before touching them. Common
   * plugins come first, then app plugins. Each gets onAppRuntimeReady then onCreate, and when not
   * preloading also initRuntime and, if a web view exists, onWebViewCreated, using fields the
   * constructors set beforehand.
   */
  private void initPluginList(boolean preload, Context appContext, WebAccelerateHelper.CommonJsPluginFactory commonJsPluginFactory, List<WebViewPlugin> appPluginList)
  {
    this.pluginList = new ArrayList();
    this.pluginHashMap = new HashMap();
    this.pluginList.addAll(commonJsPluginFactory.getCommonJsPlugin());
    if ((appPluginList != null) && (appPluginList.size() > 0)) {
      this.pluginList.addAll(appPluginList);
    }
    for (WebViewPlugin plugin : this.pluginList)
    {
      plugin.onAppRuntimeReady(appContext);
      plugin.onCreate();
      if (!preload)
      {
        plugin.initRuntime(this.activity);
        if (this.webview != null) {
          plugin.onWebViewCreated(this.webview);
        }
      }
    }
  }
  
  /**
   * Fills the openapi translation table once when the class loads, before any engine can parse an
   * openapi URL.
   */
  static
  {
    mOpenApi2JsbridgeMap.put("auth.init", "Troop.init");
    mOpenApi2JsbridgeMap.put("device.getNetworkInfo", "qbizApi.getNetworkInfo");
    mOpenApi2JsbridgeMap.put("data.setShareInfo", "QQApi.setShareInfo");
    mOpenApi2JsbridgeMap.put("event.dispatchEvent", "event.dispatchEvent");
    mOpenApi2JsbridgeMap.put("media.showPicture", "troopNotice.showPicture");
    mOpenApi2JsbridgeMap.put("ui.popBack", "publicAccount.close");
    mOpenApi2JsbridgeMap.put("ui.shareMessage", "QQApi.shareMsg");
  }
}
