/*
 * Shared helpers for the push code: JSON conversion through one Gson instance, a device id derived
 * once and cached for the process, HMAC-SHA256 signing, payload type checks, process checks, and
 * bringing the app forward or launching it. The device id, process and launch helpers reach
 * Android services through PushManager.getInstance().getContext(), so that context must be set
 * before they are called.
 */
package com.brivitro.framework.push.base.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.brivitro.framework.push.base.bean.MiPushMessage;
import com.brivitro.framework.push.PushLog;
import com.brivitro.framework.push.PushManager;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    private static final Gson gson = new Gson();

    /**
     * Set by the first getDeviceId call and returned for the rest of the process lifetime, even
     * when that id came from a random UUID.
     */
    private static String cachedDeviceId = null;

    /**
     * Returns null instead of throwing when Gson fails on malformed JSON or a type mismatch; the
     * error message is logged.
     */
    public static <T> T fromJson(String json, Type type) {
        T object;
        try {
            object = gson.fromJson(json, type);
        } catch (Throwable e) {
            Log.e("fromJson", e.getMessage());
            object = null;
        }
        return object;
    }

    /**
     * Prefers a name-based UUID hashed from ANDROID_ID. When ANDROID_ID equals the one fixed value
     * it rejects, it hashes the telephony device id instead, or picks a random UUID if that id is
     * null. Only when encoding throws, leaving no UUID, does it fall back to the identity stored
     * in preferences. Equal input bytes always give the same name-based UUID, so the id stays
     * stable across runs unless the random branch is taken.
     */
    public static String getDeviceId() {
        if (cachedDeviceId != null) {
            return cachedDeviceId;
        }
        Context context = PushManager.getInstance().getContext();
        TelephonyManager phoneManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        @SuppressWarnings("deprecation")
        String androidId = Settings.Secure.getString(
                context.getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = null;
        try {
            if (!"9774d56d682e549c".equals(androidId)) {
                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                @SuppressWarnings("deprecation")
                String deviceId = phoneManager.getDeviceId();
                deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId
                        .getBytes("utf8")) : UUID.randomUUID();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String deviceId;
        if (deviceUuid == null) {
            deviceId = getIdentity(context);
        } else {
            deviceId = deviceUuid.toString();
        }

        // Caching means later calls skip the service lookups and, after the random branch, keep
        // returning the same id within this process.
        cachedDeviceId = deviceId;
        return deviceId;
    }

    /**
     * Reads a system property by reflection on the hidden SystemProperties class; any failure,
     * such as the class or method being absent, is caught and yields null.
     */
    public static String getEmuiVersion() {
        String emuiVersion = null;
        Class<?> classType;
        try {
            classType = Class.forName("android.os.SystemProperties");
            java.lang.reflect.Method getString = classType.getDeclaredMethod("get",
                    new Class<?>[]{String.class});
            emuiVersion = (String) getString.invoke(classType,
                    new Object[]{"ro.build.version.emui"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emuiVersion;
    }

    /**
     * On the first call, creates a 32-character hex id (a random UUID without its dashes) and
     * stores it under "identity" in the default preferences. Every later call returns that stored
     * value.
     */
    private static String getIdentity(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String identity = prefs.getString("identity", null);
        if (identity == null) {
            identity = UUID.randomUUID().toString().replaceAll("-", "");
            prefs.edit().putString("identity", identity).apply();
        }
        return identity;
    }

    public static String mapToJson(Map<String, String> map) {
        return gson.toJson(map);
    }

    /**
     * Converts any Serializable to MiPushMessage by writing it to JSON and reading it back, so
     * only fields whose JSON names match MiPushMessage's are carried over; null input gives null.
     */
    public static MiPushMessage toMiPushMessage(Serializable serializable) {
        MiPushMessage message = null;
        if (serializable != null) {
            String string = new Gson().toJson(serializable);
            message = new Gson().fromJson(string, MiPushMessage.class);
        }
        return message;
    }

    /**
     * Keys the HMAC with key, signs time + nonce + key, then uppercases the hex. For key "k", time
     * "1" and nonce "n", it signs "1nk" with key "k" and returns 64 uppercase hex characters.
     */
    public static String signHmacSha256(String key, String time, String nonce) {
        return hmacSha256Hex(key, (time + nonce + key), "HmacSHA256").toUpperCase();
    }

    /**
     * type names both the key algorithm and the Mac, so it must be a Mac algorithm the platform
     * knows; any failure, including an unknown name, is rethrown as a RuntimeException.
     */
    public static String hmacSha256Hex(String key, String msg, String type) {
        try {
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF-8"), type);
            Mac mac = Mac.getInstance(type);
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(msg.getBytes("UTF-8"));
            byte[] hexArray = {
                    (byte) '0', (byte) '1', (byte) '2', (byte) '3',
                    (byte) '4', (byte) '5', (byte) '6', (byte) '7',
                    (byte) '8', (byte) '9', (byte) 'a', (byte) 'b',
                    (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f'
            };
            byte[] hexChars = new byte[rawHmac.length * 2];
            for (int j = 0; j < rawHmac.length; j++) {
                // Masking with 0xFF turns the signed byte into 0..255. The byte (byte) 0xA7, which
                // is -89, gives v = 167; then 167 >>> 4 = 10 selects 'a' and 167 & 0x0F = 7
                // selects '7', writing "a7".
                int v = rawHmac[j] & 0xFF;
                hexChars[j * 2] = hexArray[v >>> 4];
                hexChars[j * 2 + 1] = hexArray[v & 0x0F];
            }
            return new String(hexChars);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns true when any listed running process has a name equal to the package name; processes
     * whose names add a suffix to the package do not match. Logs the result either way.
     */
    public static boolean isAppAlive() {
        String packageName = PushManager.getInstance().getContext().getPackageName();
        ActivityManager activityManager = (ActivityManager) PushManager.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                PushLog.log(String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        PushLog.log(String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

    /**
     * Whether the current process is the app's main process.
     */
    public static boolean isMainProcessRunning() {
        // True only when the calling process is the one named after the package, so it answers
        // whether this code runs in that process, not whether such a process exists elsewhere.
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) PushManager.getInstance().getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses =
                activityManager.getRunningAppProcesses();

        String mainProcessName = PushManager.getInstance().getContext().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : appProcesses) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * optString turns a numeric legoType into text, so both {"legoType":1} and {"legoType":"1"}
     * return true; null, malformed JSON or a missing key return false.
     */
    public static boolean isLegoTypeOne(String payload) {
        boolean isLegoTypeOne = false;
        if (payload != null) {
            try {
                JSONObject obj = new JSONObject(payload);
                String legoType = obj.optString("legoType", "");
                if ("1".equals(legoType)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isLegoTypeOne;
    }

    /**
     * Same check as isLegoTypeOne, but for "2".
     */
    public static boolean isLegoTypeTwo(String payload) {
        boolean isLegoTypeTwo = false;
        if (payload != null) {
            try {
                JSONObject obj = new JSONObject(payload);
                String legoType = obj.optString("legoType", "");
                if ("2".equals(legoType)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isLegoTypeTwo;
    }

    /**
     * Looks at up to 100 running tasks and moves the first whose top activity belongs to this
     * package to the front. Every error, including a task with no top activity, is caught and
     * ignored.
     */
    public static void bringAppToFront() {
        ActivityManager activityManager = null;
        try {
            activityManager = (ActivityManager) PushManager.getInstance().getContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.topActivity.getPackageName().equals(PushManager.getInstance().getContext().getPackageName())) {
                    activityManager.moveTaskToFront(task.id, 0);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void launchApp() {
        String packageName = PushManager.getInstance().getContext().getPackageName();
        Intent launchIntent = PushManager.getInstance().getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-activity context.
        // getLaunchIntentForPackage returns null when the package has no launcher entry, so this
        // method needs one.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PushManager.getInstance().getContext().startActivity(launchIntent);
    }

    public static String toJson(Object object) {
        String json;
        json = gson.toJson(object);

        return json;
    }
}
