/*
 * Holds the names under which the bridge modules register with React Native. Each module's getName
 * returns one of these constants, and JavaScript finds a native module by that exact string.
 * Changing a value here therefore changes the name that scripts must use, and two modules
 * returning the same value would claim the same name.
 */
package com.brivitro.framework.zrn.modules;

/**
 * zrnModule names
 */
public class ZrnModuleNames {

    public static final String envModuleName = "ZRNEnv";

    public static final String toastModuleName = "ZRNToast";

    public static final String linkModuleName = "ZRNLink";

    public static final String userModuleName = "ZRNUser";

    public static final String storeModuleName = "ZRNStore";

    public static final String memoryStoreModuleName = "ZRNMemoryStore";

    public static final String loadingModuleName = "ZRNLoading";

    public static final String notifyModuleName = "ZRNNotify";

    public static final String actionSheetModuleName = "ZRNActionSheet";

    public static final String lifeCycleModuleName = "ZRNLifeCycle";

    public static final String networkModuleName = "ZRNNetwork";

    public static final String navigatorModuleName = "ZRNNavigator";

    public static final String photosModuleName = "ZRNPhotos";

    public static final String cameraModuleName = "ZRNCamera";

    /**
     * RNTrackInfo registers under this string, not under its class name.
     */
    public static final String trackInfoModuleName = "ZRNTrackInfo";

    public static final String alertModuleName = "ZRNAlert";

    public static final String fileManagerModuleName = "ZRNFileManager";

    public static final String screenshotModuleName = "ZRNScreenshot";

    public static final String callModuleName = "ZRNCall";

    public static final String statusBarModuleName = "ZRNStatusBar";

    public static final String fontModuleName = "ZRNFont";

    public static final String logModuleName = "ZRNLog";

    /**
     * ZRNCat uses this value, which here happens to match its class name.
     */
    public static final String catModuleName = "ZRNCat";

    public static final String backgroundTimerModuleName = "ZRNBackgroundTimer";

    public static final String permissionsModuleName = "ZRNPermissions";

    /**
     * JavaScript must request this exact string, ZRNCClipboard.
     */
    public static final String clipboardModuleName ="ZRNCClipboard";
}
