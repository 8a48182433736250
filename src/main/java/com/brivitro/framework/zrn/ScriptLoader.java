/*
 * Feeds extra JavaScript into a React instance that is already running, from app assets or from a
 * file on disk. Both methods act on the catalyst instance of the manager's current React context.
 * If no context exists yet, they log the request and return without loading anything or reporting
 * an error. Empty inputs, and missing files in the file variant, are logged and ignored.
 */
package com.brivitro.framework.zrn;

import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.ReactInstanceManager;
import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.zrn.utils.RnUtil;

public class ScriptLoader {

  public static void loadScriptFromAssets(@NonNull ReactInstanceManager reactInstanceManager,
      AssetManager assetManager, String assetURL, boolean loadSynchronously) {
    if (TextUtils.isEmpty(assetURL)) {
      Logger.error("ScriptLoader, loadScriptFromAssets assetURL is empty");
      return;
    }
    Logger.info("ScriptLoader, loadScriptFromAssets assetURL=" + assetURL
        + " loadSynchronously=" + loadSynchronously);
    // getCurrentReactContext is called twice; the load works only if a context is present at the
    // check.
    if (reactInstanceManager.getCurrentReactContext() != null) {
      reactInstanceManager.getCurrentReactContext()
          .getCatalystInstance()
          .loadScriptFromAssets(assetManager, RnUtil.toAssetsUrl(assetURL), loadSynchronously);
    }
  }

  public static void loadScriptFromFile(@NonNull ReactInstanceManager reactInstanceManager,
      String fileName, boolean loadSynchronously) {
    if (TextUtils.isEmpty(fileName)) {
      Logger.error("ScriptLoader, loadScriptFromFile fileName is empty");
      return;
    }
    // The file is checked for existence before the context is examined, so a missing path logs an
    // error instead of reaching the catalyst instance.
    final boolean fileExists = FileUtil.isFileExists(fileName);
    if (!fileExists) {
      Logger.error("ScriptLoader, loadScriptFromFile fileName not exist");
      return;
    }
    Logger.info("ScriptLoader, loadScriptFromFile fileName=" + fileName
        + " loadSynchronously=" + loadSynchronously);
    if (reactInstanceManager.getCurrentReactContext() != null) {
      reactInstanceManager.getCurrentReactContext()
          .getCatalystInstance()
          .loadScriptFromFile(fileName, "", loadSynchronously);
    }

  }
}
