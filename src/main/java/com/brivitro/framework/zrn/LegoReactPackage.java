/*
 * Supplies the native modules and view managers that a React Native instance registers. Native
 * modules come from a fixed built-in list, then from classes registered on ZrnManager, then from
 * class names listed by LegoReactProcessor; the extra classes are instantiated reflectively. View
 * managers come from four built-ins plus the classes registered on ZrnManager. When a newly
 * created entry has the same getName() as one already in the list, the earlier entry is removed,
 * so later sources override same-named entries added before them.
 */
package com.brivitro.framework.zrn;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.brivitro.framework.zrn.components.RNAvatarImage;
import com.brivitro.framework.zrn.components.RNImage;
import com.brivitro.framework.zrn.components.lineargradient.RNLinearGradient;
import com.brivitro.framework.zrn.components.viewpager.RNViewPager;
import com.brivitro.framework.zrn.modules.RNActionSheet;
import com.brivitro.framework.zrn.modules.RNAlert;
import com.brivitro.framework.zrn.modules.RNBackgroundTimer;
import com.brivitro.framework.zrn.modules.RNCall;
import com.brivitro.framework.zrn.modules.RNCamera;
import com.brivitro.framework.zrn.modules.RNClipboard;
import com.brivitro.framework.zrn.modules.RNEnv;
import com.brivitro.framework.zrn.modules.RNFileManager;
import com.brivitro.framework.zrn.modules.RNFont;
import com.brivitro.framework.zrn.modules.RNLifeCycle;
import com.brivitro.framework.zrn.modules.RNLink;
import com.brivitro.framework.zrn.modules.RNLoading;
import com.brivitro.framework.zrn.modules.RNMemoryStore;
import com.brivitro.framework.zrn.modules.RNNavigator;
import com.brivitro.framework.zrn.modules.RNNetwork;
import com.brivitro.framework.zrn.modules.RNNotify;
import com.brivitro.framework.zrn.modules.RNPermissions;
import com.brivitro.framework.zrn.modules.RNPhotos;
import com.brivitro.framework.zrn.modules.RNScreenshot;
import com.brivitro.framework.zrn.modules.RNStatusBar;
import com.brivitro.framework.zrn.modules.RNStore;
import com.brivitro.framework.zrn.modules.RNToast;
import com.brivitro.framework.zrn.modules.RNTrackInfo;
import com.brivitro.framework.zrn.modules.RNUser;
import com.brivitro.framework.zrn.modules.ZRNCat;
import com.brivitro.framework.zrn.modules.ZRNLog;
import com.brivitro.framework.zrn.react.LegoReactProcessor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LegoReactPackage implements ReactPackage {

    private void addNativeModulesFromClasses(@NonNull ReactApplicationContext context, @Nullable List<Class> clazzs, @NonNull List<NativeModule> modules) {
        if (clazzs != null) {
            for (Class clazz : clazzs) {
                try {
                    NativeModule module;
                    // First tries a public constructor that takes ReactApplicationContext, and
                    // falls back to the no-argument constructor if that lookup or call throws
                    // anything.
                    try {
                        Constructor<? extends NativeModule> constructor = clazz.getConstructor(ReactApplicationContext.class);
                        module = constructor.newInstance(context);
                    } catch (Throwable e) {
                        module = (NativeModule) clazz.newInstance();
                    }
                    // Removes every earlier entry whose name matches before appending, so the new
                    // module replaces it and ends up last in the list. For example, a registered
                    // class whose getName() equals a built-in's name drops that built-in.
                    // TextUtils.equals also treats two null names as equal.
                    Iterator<NativeModule> iterator = modules.iterator();
                    while (iterator.hasNext()) {
                        if (TextUtils.equals(module.getName(), iterator.next().getName())) {
                            iterator.remove();
                        }
                    }
                    modules.add(module);
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.error("LegoReactPackage, createNativeModules exception! [" + e.getMessage() + "]");
                }
            }
        }
    }

    @Override
    @NonNull
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // Order matters here: built-ins first, then ZrnManager's classes, then the processor's
        // classes, so on a name clash the later source wins.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNEnv(reactContext));
        modules.add(new RNToast(reactContext));
        modules.add(new RNLink(reactContext));
        modules.add(new RNUser(reactContext));
        modules.add(new RNStore(reactContext));
        modules.add(new RNMemoryStore(reactContext));
        modules.add(new RNLoading(reactContext));
        modules.add(new RNNotify(reactContext));
        modules.add(new RNActionSheet(reactContext));
        modules.add(new RNLifeCycle(reactContext));
        modules.add(new RNNetwork(reactContext));
        modules.add(new RNNavigator(reactContext));
        modules.add(new RNPhotos(reactContext));
        modules.add(new RNCamera(reactContext));
        modules.add(new RNTrackInfo(reactContext));
        modules.add(new RNAlert(reactContext));
        modules.add(new RNFileManager(reactContext));
        modules.add(new RNScreenshot(reactContext));
        modules.add(new RNCall(reactContext));
        modules.add(new RNStatusBar(reactContext));
        modules.add(new RNFont(reactContext));
        modules.add(new ZRNLog(reactContext));
        modules.add(new ZRNCat(reactContext));
        modules.add(new RNBackgroundTimer(reactContext));

        modules.add(new RNPermissions(reactContext));
        modules.add(new RNClipboard(reactContext));

        // 添加 ZrnManager 中注册的 Module
        addNativeModulesFromClasses(reactContext, ZrnManager.getInstance().getNativeModules(), modules);
        List<Class> reactJavaModules = new ArrayList<>();
        // Names that Class.forName cannot load are printed and skipped. The loaded classes are
        // then instantiated the same way as ZrnManager's classes.
        for (String i : LegoReactProcessor.reactJavaModules) {
            try {
                reactJavaModules.add(Class.forName(i));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // 添加 LegoReactProcessor 登记的 Module
        addNativeModulesFromClasses(reactContext, reactJavaModules, modules);
        return modules;
    }

    @Override
    @NonNull
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        List<ViewManager> modules = new ArrayList<>();
        modules.add(new RNAvatarImage());
        modules.add(new RNImage());
        modules.add(new RNLinearGradient());
        modules.add(new RNViewPager());
        // 添加 ZrnManager 中注册的 ViewManager
        List<Class> clazzs = ZrnManager.getInstance().getViewManagers();
        if (clazzs != null) {
            for (Class clazz : clazzs) {
                try {
                    // View manager classes need a no-argument constructor, because no
                    // context-taking constructor is tried here. Failures are only printed, without
                    // a Logger entry.
                    ViewManager module = (ViewManager) clazz.newInstance();
                    Iterator<ViewManager> iterator = modules.iterator();
                    // Same name-based replacement as for native modules: a registered view manager
                    // displaces any built-in or earlier entry whose getName() matches.
                    while (iterator.hasNext()) {
                        if (TextUtils.equals(module.getName(), iterator.next().getName())) {
                            iterator.remove();
                        }
                    }
                    modules.add(module);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return modules;
    }
}
