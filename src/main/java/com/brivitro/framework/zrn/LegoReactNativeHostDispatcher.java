/*
 * Manages React Native hosts in two stages. New hosts use the configured module, asset name and
 * packages, start loading the common bundle in the background and wait in an idle queue.
 * prepareBusinessBundleHost takes one of them and waits until its React context is ready. It then
 * loads a business bundle file into the host and caches it under a key built from the appKey and
 * version. obtainIdleHost always leaves a freshly warming host behind, so the queue refills
 * itself. Readiness callbacks pass from the JS queue thread to the UI thread, and the idle queue
 * and the cache each have their own lock.
 */
package com.brivitro.framework.zrn;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UiThreadUtil;
import com.brivitro.framework.zrn.utils.RnUtil;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a pool of idle hosts with only the common bundle loaded, plus a cache of hosts keyed by
 * appKey and bundle URL that also have a business bundle loaded.
 */
class LegoReactNativeHostDispatcher {

  /**
   * FIFO queue; hosts may still be loading the common bundle while they sit here.
   */
  private final ArrayDeque<LegoReactNativeHost> idleHosts = new ArrayDeque<>();
  /**
   * Insertion-ordered, which cacheHost relies on to find the oldest entry.
   */
  private final LinkedHashMap<String, LegoReactNativeHost> cachedHosts = new LinkedHashMap<>();
  private final Application application;
  private final String mainModuleName;
  private final String bundleAssetName;
  private final List<ReactPackage> reactPackages;

  public LegoReactNativeHostDispatcher(@NonNull Application application,
      @Nullable String mainModuleName, @Nullable String bundleAssetName,
      @Nullable List<ReactPackage> reactPackages) {
    this.application = application;
    this.mainModuleName = mainModuleName;
    this.bundleAssetName = bundleAssetName;
    this.reactPackages = reactPackages;
    // Starts warming one idle host as soon as the dispatcher is built.
    prepareCommonBundleHost();
  }

  private void addIdleHost(@NonNull LegoReactNativeHost reactNativeHost) {
    synchronized (idleHosts) {
      idleHosts.add(reactNativeHost);
    }
  }

  private void cacheHost(@NonNull String findKey, @NonNull LegoReactNativeHost reactNativeHost) {
    synchronized (cachedHosts) {
      cachedHosts.put(findKey, reactNativeHost);
      final int cacheMaxCount = ZrnManager.getInstance().getCacheMaxCount();
      // Removes the oldest insertion, so this is FIFO, not LRU. Only one entry is removed per put.
      // The removed host is not destroyed here.
      if (cachedHosts.size() > 0 && cachedHosts.size() > cacheMaxCount) {
        Logger.info("ReactNativeHostDispatcher, more then cacheMaxCount " + cacheMaxCount);
        // With a maximum of 2 and keys A, B, C put in that order, A is dropped; putting an
        // existing key again keeps its original position.
        final Map.Entry<String, LegoReactNativeHost> firstEntry = cachedHosts.entrySet()
            .iterator().next();
        cachedHosts.remove(firstEntry.getKey());
      }
    }
  }

  private void clearCachedHosts() {
    synchronized (cachedHosts) {
      cachedHosts.clear();
    }
  }

  private @NonNull
  String buildCacheKey(@NonNull String namespace, @NonNull String bundleUrl) {
    // The query is stripped so the same bundle under different query strings maps to one cache
    // entry.
    return namespace + "_"
        + RnUtil.stripQuery(bundleUrl);
  }

  private @Nullable
  LegoReactNativeHost getCachedHost(@NonNull String findKey) {
    synchronized (cachedHosts) {
      return cachedHosts.get(findKey);
    }
  }

  private @Nullable
  LegoReactNativeHost peekIdleHost() {
    synchronized (idleHosts) {
      return idleHosts.peek();
    }
  }

  private @Nullable
  LegoReactNativeHost pollIdleHost() {
    synchronized (idleHosts) {
      return idleHosts.poll();
    }
  }

  private void prepareBusinessBundle(@NonNull final LegoReactNativeHost host,
      @NonNull final String cacheKey, @NonNull final String bundleFilePath) {
    try {
      Logger.info("ReactNativeHostDispatcher, prepareLoadBusinessBundle begin");
      ScriptLoader.loadScriptFromFile(host.getReactInstanceManager(), bundleFilePath, true);
      // The host is cached only if loading did not throw. A failed host is neither cached nor put
      // back in the idle pool.
      cacheHost(cacheKey, host);
      host.setBusinessBundleLoaded(true);
      Logger.info("ReactNativeHostDispatcher, prepareLoadBusinessBundle end");
    } catch (Exception e) {
      e.printStackTrace();
      Logger.info("ReactNativeHostDispatcher, prepareLoadBusinessBundle fail");
      // The failed host is not cached, so a later prepareBusinessBundleHost call for the same key
      // tries again with another host.
      host.getReactInstanceManager().destroy();
    }
  }

  private void prepareCommonBundle(@NonNull final LegoReactNativeHost host) {
    Logger.info("ReactNativeHostDispatcher, prepareLoadCommonBundle begin");
    final ReactInstanceManager instanceManager = host.getReactInstanceManager();
    // The common bundle loads asynchronously, so the host goes into the idle pool before it is
    // ready. Callers use runWhenReady to wait.
    instanceManager.createReactContextInBackground();
    runWhenReactReady(host, new Runnable() {
      @Override
      public void run() {
        Logger.info("ReactNativeHostDispatcher, prepareLoadCommonBundle end");
        host.setCommonBundleLoaded(true);
      }
    });
  }

  private void runWhenReactReady(@NonNull final LegoReactNativeHost host,
      @NonNull final Runnable runnable) {
    final ReactInstanceManager instanceManager = host.getReactInstanceManager();
    // A non-null context means initialisation already finished, so the runnable is posted at once
    // instead of waiting for an event.
    final ReactContext reactContext = instanceManager.getCurrentReactContext();
    if (reactContext != null) {
      // JS bundle has been loaded.
      reactContext.runOnJSQueueThread(new Runnable() {
        @Override
        public void run() {
          UiThreadUtil.runOnUiThread(runnable);
        }
      });
    } else {
      instanceManager.addReactInstanceEventListener(
          new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
              // The listener removes itself so the runnable fires only once, for the first
              // context.
              instanceManager.removeReactInstanceEventListener(this);
              context.runOnJSQueueThread(new Runnable() {
                @Override
                public void run() {
                  UiThreadUtil.runOnUiThread(runnable);
                }
              });
            }
          });
    }
  }

  public void runWhenReady(@NonNull LegoReactNativeHost host, @NonNull final Runnable runnable) {
    // The flag is set only by prepareCommonBundle's callback, so a host not warmed through this
    // class always takes the listener path.
    if (host.isCommonBundleLoaded()) {
      // Runs synchronously on the caller's thread when the common bundle is already flagged as
      // loaded.
      runnable.run();
    } else {
      runWhenReactReady(host, runnable);
    }
  }

  public void clearLoadBusinessBundleHosts() {
    Logger.info("ReactNativeHostDispatcher, clearLoadBusinessBundleHosts called");
    // Only removes entries from the cache; this call does not destroy their instance managers.
    clearCachedHosts();
  }

  public @NonNull
  LegoReactNativeHost createDefaultHost() {
    // Uses the constructor's settings with developer support off; the host is neither warmed nor
    // queued.
    return createHost(false);
  }

  public @NonNull
  LegoReactNativeHost createReactNativeHost(@NonNull Application application,
      @Nullable String jSMainModuleName, @Nullable String bundleAssetName,
      @Nullable List<ReactPackage> reactPackages) {
    // Takes the caller's settings instead of the dispatcher's, and developer support is always
    // off.
    return newHost(application, jSMainModuleName, bundleAssetName, reactPackages, false);
  }

  public @NonNull
  LegoReactNativeHost newHost(@NonNull Application application,
      @Nullable String jSMainModuleName, @Nullable String bundleAssetName,
      @Nullable List<ReactPackage> reactPackages, boolean useDeveloperSupport) {
    Logger.info("ReactNativeHostDispatcher, createReactNativeHost called and params is "
        + "jSMainModuleName=" + jSMainModuleName
        + " bundleAssetName=" + bundleAssetName
        + " reactPackages=" + (reactPackages != null ? reactPackages.toString() : "")
        + " useDeveloperSupport=" + useDeveloperSupport);
    return new LegoReactNativeHost(application, jSMainModuleName, bundleAssetName, reactPackages,
        useDeveloperSupport);
  }

  public @NonNull
  LegoReactNativeHost createHost(boolean useDeveloperSupport) {
    return newHost(application, mainModuleName, bundleAssetName, reactPackages, useDeveloperSupport);
  }

  public @Nullable
  LegoReactNativeHost getBusinessHost(@NonNull String appKey, @NonNull String versionToken) {
    // The second argument must be the same value passed as jsVersion to prepareBusinessBundleHost,
    // since both go through buildCacheKey.
    return getCachedHost(buildCacheKey(appKey, versionToken));
  }

  /**
   * Ensures the pool is not empty, takes one host, and then starts warming a replacement. Each
   * call therefore creates at least one new host, and two when the pool was empty.
   */
  public @NonNull
  LegoReactNativeHost obtainIdleHost() {
    final LegoReactNativeHost defaultHost = peekIdleHost();
    if (defaultHost == null) {
      prepareCommonBundleHost();
    }
    final LegoReactNativeHost host = pollIdleHost();
    prepareCommonBundleHost();
    return host;
  }

  public void prepareBusinessBundleHost(@NonNull String appKey, @NonNull String jsVersion,
      @NonNull String bundleFilePath) {
    final String cacheKey = buildCacheKey(appKey, jsVersion);
    Logger.info("ReactNativeHostDispatcher, prepareLoadBusinessBundleHost called and key=" + cacheKey
        + " bundleFilePath=" + bundleFilePath);
    // Must be called on the UI thread. The cache check and the later insert are not atomic across
    // the async load, so two calls before completion can both prepare a host.
    UiThreadUtil.assertOnUiThread();
    if (getCachedHost(cacheKey) != null) {
      return;
    }
    final LegoReactNativeHost host = obtainIdleHost();
    // Marked before its business bundle loads; if the load fails the host is destroyed rather than
    // returned to the idle queue.
    host.setUsedForBusiness(true);
    // Waits for the common bundle so that the business bundle loads on top of it.
    runWhenReady(host, new Runnable() {
      @Override
      public void run() {
        prepareBusinessBundle(host, cacheKey, bundleFilePath);
      }
    });
  }

  public void prepareCommonBundleHost() {
    Logger.info("ReactNativeHostDispatcher, prepareLoadCommonBundleHost called");
    // The host joins the idle queue as soon as loading starts, not when it finishes.
    final LegoReactNativeHost host = createDefaultHost();
    prepareCommonBundle(host);
    addIdleHost(host);
  }
}
