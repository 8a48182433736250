/*
 * Stores app settings and session state as key-value pairs through one shared SpEdit, which is
 * built from the application context on the first getInstance call, so init must have run before
 * then or that call dereferences a null context. Each setter writes one fixed key and each getter
 * reads it back with a default. put and getString take any key, and the object variants go through
 * putObject and getObject. Getters cast the raw stored value, so a key must be read with the same
 * type it was written with, or the cast fails.
 */
package com.brivitro.utils.common;

import android.content.Context;

public class AppCache {

    /**
     * Created together with spEdit in getInstance and not replaced afterward.
     */
    private static AppCache instance;
    /**
     * Set by init and read only by the first getInstance call, which takes its application
     * context.
     */
    private static Context context;
    /**
     * Static, so every AppCache object, including ones made with the public constructor, reads and
     * writes this one store once getInstance has created it.
     */
    private static SpEdit spEdit;
    private static String userInfoKey = "userInfo";
    private static String splashKey = "splash";
    private static String bannerKey = "banner";
    private static final String phoneAllKey = "phone_all";
    private String tokenKey = "token";
    private String loginKey = "login";   // 是否登陆
    private String isBLoginedKey = "isBLoginedKey";
    /**
     * getBillEx falls back to defaultBillPattern when this key has never been written.
     */
    private String billExKey = "billEX"; // 单号正则

    private String configIdKey = "configId";

    private String privacyPolicyKey = "privacyPolicy"; // 隐私政策
    private String splashPolicyKey = "splashPolicy"; // 启动页隐私政策
    // 单号规则
    private String defaultBillPattern = "^((010|768|765|778|779|719|828|618|680|518|688|880|660|805|988|628|205|717|718|728|738|761|762|763|701|757|751|359|358|100|200|118|128|689|738|528|852)[0-9]{9})$|"
            + "^((5711|2008|2009|2010|2013)[0-9]{8})$|"
            + "^((8010|8021)[0-9]{6})$|"
            + "^(1111[0-9]{10})$|"
            + "^((a|b|h)[0-9]{13})$|"
            + "^((5)[0-9]{9})$|"
            + "^((80|88|89|90|91|92|93|94|95|96|97|99|110|111|112|113|114|115|116|117|118|119|200|21|121|122|123|124|125|126|127|128|129|130|131)[0-9]{8})$|"
            + "^((8|9)[0-9]{7})$|"
            + "^((91|92|93|94|95|98|36|68|39|50|53|37)[0-9]{10})$|"
            + "^(503|504|505|506|507)[0-9]{10}$|"
            + "^(4)[0-9]{11}$|"
            + "^(90)[0-9]{10}$|"
            + "^(120)[0-9]{9}$|"
            + "^(23)[0-9]{8}$|"
            + "^(780)[0-9]{9}$|"
            + "^(881)[0-9]{9}$|"
            + "^(6666666666)[0-9]{2}$|"
            + "^(882|885)[0-9]{9}$|"
            + "^(54|55|56)[0-9]{10}$|"
            + "^(24)[0-9]{8}$|"
            + "^(960)[0-9]{9}$|"
            + "^(665|666)[0-9]{9}$|"
            + "^(wx|hf)[0-9]{10}$|"
            + "^(25)[0-9]{8}$|"
            + "^(7)[0-9]{9}$|"
            + "^(26)[0-9]{8}$|"
            + "^(63|64|65)[0-9]{10}$|"
            + "^(72)[0-9]{10}$|"
            + "^(220|221|223|224|225|226|227|228|229)[0-9]{7}$|"
            + "^(21|22|23|24|25|26|27|28|29)[0-9]{10}$|"
            + "^3[0-9]{9}$|"
            + "^2710[0-9]{11}$|"
            + "^731[0-9]{11}$|"
            + "^751[0-9]{11}$|"
            + "^7320[0-9]{10}$";//默认配置
    private final String showNewFunImgKey = "showNewFunImg";//是否展示新的功能说明
    private final String printTemplateKey = "PRINT_TEMPLATE";//商户发货面单模板
    private final String businessesPrintTemplateKey = "BUSINESSES_PRINT_TEMPLATE";//业务员揽件面单模板
    /**
     * Both time keys hold long values, and their getters return 0 when nothing was stored.
     */
    private final String notificationDialogTimeKey = "NotificationDialogTime";
    private final String updateDialogTimeKey = "UpdateDialogTime";
    private final String bUserInfoKey = "B_USER_INFO";

    public AppCache() {
    }

    // 获得单例类
    public static AppCache getInstance() {
        // spEdit and instance are built in the same branch, so a non-null instance implies the
        // store exists.
        if (instance == null) {
            spEdit = new SpEdit(context.getApplicationContext());
            instance = new AppCache();
        }
        return instance;
    }

    /**
     * Must run before the first getInstance call; calls after that change nothing, because context
     * is read only while instance is still null.
     */
    public static void init(Context context) {
        AppCache.context = context;
    }

    public void setConfigId(String configData) {
        spEdit.put(configIdKey, configData);
    }

    public void setLogin(boolean isLogin) {
        spEdit.put(loginKey, isLogin);
    }

    public void setNotificationDialogTime(long time) {
        spEdit.put(notificationDialogTimeKey, time);
    }

    public void setPhoneAll(String phoneAll) {
        spEdit.put(phoneAllKey, phoneAll);
    }

    public void setPrintTemplate(String printTemplate) {
        spEdit.put(printTemplateKey, printTemplate);
    }

    public void setPrivacyPolicy(boolean isPrivacyPolicy) {
        spEdit.put(privacyPolicyKey, isPrivacyPolicy);
    }

    public void setShowNewFunImg(boolean isShow) {
        spEdit.put(showNewFunImgKey, isShow);
    }

    public void setSplashPolicy(boolean isSplashPolicy) {
        spEdit.put(splashPolicyKey, isSplashPolicy);
    }

    public void setSplash(Object splash) {
        spEdit.putObject(splashKey, splash);
    }

    public void setUpdateDialogTime(long time) {
        spEdit.put(updateDialogTimeKey, time);
    }

    public void setUserInfo(Object info) {
        spEdit.putObject(userInfoKey, info);
    }

    public String getBUserInfo() {
        return (String) spEdit.get(bUserInfoKey, "");
    }

    // getBanner
    public <T> T getBanner(Class<T> cls) {
        return spEdit.getObject(bannerKey, cls);
    }

    public String getBillEx() {
        // Returns the stored bill regex, or defaultBillPattern when none is stored. That default
        // is a set of anchored alternatives joined by |, so a number is accepted when it fully
        // matches any one branch; RegexUtils.isWaybillNumber matches against this value.
        return (String) spEdit.get(billExKey, defaultBillPattern);
    }

    public String getBusinessesPrintTemplate() {
        return (String) spEdit.get(businessesPrintTemplateKey, "");
    }

    /**
     * 获取配置项ID
     */
    public String getConfigId() {
        return (String) spEdit.get(configIdKey, "");
    }

    public boolean isBLogined() {
        return (boolean) spEdit.get(isBLoginedKey, false);
    }

    public boolean isLogin() {
        // Defaults to false, so before any setLogin call the user reads as logged out.
        return (boolean) spEdit.get(loginKey, false);
    }

    public long getNotificationDialogTime() {
        // The (long) 0 default keeps the default the same type as the stored value, so the (long)
        // cast holds on a fresh install; 0 then means no time was recorded.
        return (long) spEdit.get(notificationDialogTimeKey, (long) 0);
    }

    public String getPhoneAll() {
        return (String) spEdit.get(phoneAllKey, "");
    }

    public String getPrintTemplate() {
        return (String) spEdit.get(printTemplateKey, "");
    }

    public boolean isPrivacyPolicy() {
        return (boolean) spEdit.get(privacyPolicyKey, false);
    }

    public boolean isSplashPolicy() {
        return (boolean) spEdit.get(splashPolicyKey, false);
    }

    public <T> T getSplash(Class<T> cls) {
        return spEdit.getObject(splashKey, cls);
    }

    public String getString(String key) {
        // Any key may be read; a missing key and a stored empty string both yield "".
        return (String) spEdit.get(key, "");
    }

    public String getToken() {
        return (String) spEdit.get(tokenKey, "");
    }

    public long getUpdateDialogTime() {
        return (long) spEdit.get(updateDialogTimeKey, (long) 0);
    }

    public <T> T getUserInfo(Class<T> cls) {
        // When nothing is stored, falls back to a new object built through the class's no-argument
        // constructor. That object is not saved, and if reflection fails the stack trace is
        // printed and null is returned.
        T object = spEdit.getObject(userInfoKey, cls);
        if (object == null) {
            try {
                object = cls.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public boolean isShowNewFunImg() {
        // Unlike the other flags, this one defaults to true, so the new-feature image shows until
        // false is stored through setShowNewFunImg.
        return (boolean) spEdit.get(showNewFunImgKey, true);
    }

    public void put(String key, String string) {
        spEdit.put(key, string);
    }

    public void setBLogined(boolean logined) {
        spEdit.put(isBLoginedKey, logined);
    }

    public void setBUserInfo(String userInfo) {
        spEdit.put(bUserInfoKey, userInfo);
    }

    // setBanner
    public void setBanner(Object banner) {
        // Written through putObject like setSplash and setUserInfo, so it has to be read back with
        // getBanner and the same class.
        spEdit.putObject(bannerKey, banner);
    }

    public void setBillEx(String billEx) {
        spEdit.put(billExKey, billEx);
    }

    public void setBusinessesPrintTemplate(String businessesPrintTemplate) {
        spEdit.put(businessesPrintTemplateKey, businessesPrintTemplate);
    }

}
