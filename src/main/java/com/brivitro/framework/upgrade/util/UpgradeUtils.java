/*
 * Shared helpers for the upgrade flow: choosing the backend address and RSA public key, finding
 * and creating cache folders for APKs and hot-fix patches, checking a downloaded APK's version and
 * MD5, decrypting server content, and showing the update and install dialogs. The download dialog
 * hands off to UpgradeDownloader, and the install dialog launches the system installer through
 * installApk. Declining either dialog passes the hot-fix list to a HotFixCallback instead.
 * environment is a plain static field that is read on every key lookup, so it must be set before
 * decryption.
 */
package com.brivitro.framework.upgrade.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import callback.DownloadCallback;
import callback.HotFixCallback;

import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.Base64Utils;
import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.tools.RsaUtils;
import com.brivitro.framework.zdialog.ZTPDialogInterface;
import com.brivitro.framework.zdialog.ZTPDialog;
import com.brivitro.framework.upgrade.R;
import com.brivitro.framework.upgrade.UpgradeManager;
import com.brivitro.framework.upgrade.download.UpgradeDownloader;
import com.brivitro.framework.upgrade.entity.UpgradeBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class UpgradeUtils {
    /**
     * rsa签名加密使用的公钥
     */
    public static final String RSA_PUBLIC_KEY = "MIGdMA0GCSqGSIb3DQEBAQUAA4GLADCBhwKBgQDGEON1shGjHq5KqkL9cg4AJOGvAqxAMRASs9avlCI2f7SV+vAWTllKihFaxt5KFI47DtE6k8ZbBFp7CsVLUlCqlW/c1ZwqhrN0RGiS7mx4+So0aouCRTyfrt9pgKogNiqgMpeldqF7lDj+IL9jrS37Bto9DJCyv/gBmgFTq5XxTwIBIw==";
    public static final String RSA_PUBLIC_KEY_ALT = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDkFrtXU1CHiu/02jMv/TtFUysRfDLZFatRLbyW1G483M0sxwpekmGP4JSOmRgB5u9E/EMj2nQBRMtudeDvtmfWGr2u1MRuV8G3pVqROIZeIzA5EglBwXrNFiyuJJwvZljywssUCsbXLUm30JkTqdBdDeOJIcVZgnwUO2IbULqFxQIDAQAB";
    public static final String RSA_PUBLIC_KEY_BACKUP = "MIGdMA0GCSqGSIb3DQEBAQUAA4GLADCBhwKBgQDGEON1shGjHq5KqkL9cg4AJOGvAqxAMRASs9avlCI2f7SV+vAWTllKihFaxt5KFI47DtE6k8ZbBFp7CsVLUlCqlW/c1ZwqhrN0RGiS7mx4+So0aouCRTyfrt9pgKogNiqgMpeldqF7lDj+IL9jrS37Bto9DJCyv/gBmgFTq5XxTwIBIw==";
    public static final String RSA_PUBLIC_KEY_DEFAULT = "MIGdMA0GCSqGSIb3DQEBAQUAA4GLADCBhwKBgQDGEON1shGjHq5KqkL9cg4AJOGvAqxAMRASs9avlCI2f7SV+vAWTllKihFaxt5KFI47DtE6k8ZbBFp7CsVLUlCqlW/c1ZwqhrN0RGiS7mx4+So0aouCRTyfrt9pgKogNiqgMpeldqF7lDj+IL9jrS37Bto9DJCyv/gBmgFTq5XxTwIBIw==";

    /**
     * Every dialog ignores the back key and outside touches, so the user must press a button. The
     * negative button is added only when isShowCancel is true and a listener exists, which is how
     * a forced update shows only the confirm button.
     */
    private static ZTPDialog.Builder buildDialog(Activity activity, String title, String msg, String confirmTxt, String cancelTxt,
                                                 boolean isShowCancel, ZTPDialogInterface.OnButtonClickListener onConfirmListener,
                                                 ZTPDialogInterface.OnButtonClickListener onCancelListener) {
        ZTPDialog.Builder builder = new ZTPDialog.Builder(activity)
                .setTitle(title)
                .setContent(msg)
                .setPositiveButton(confirmTxt, onConfirmListener)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        if (isShowCancel && onCancelListener != null) {
            builder.setNegativeButton(cancelTxt, onCancelListener);
        }
        return builder;
    }

    /**
     * Hands the path to FileUtil.deletePath whenever the version does not match, including when
     * the archive cannot be parsed. A false result therefore also means the file was passed for
     * deletion.
     */
    public static boolean verifyApkVersion(Context context, String filePath, String version) {
        if (isApkVersionMatch(context, filePath, version)) {
            return true;
        }

        FileUtil.deletePath(filePath);
        return false;
    }

    /**
     * Both the content and the key are Base64 text. The key is chosen by getPublicKey at call
     * time, and the decrypted bytes become a String in the platform default charset. Any decoding
     * or RSA failure propagates to the caller.
     */
    public static String decryptWithPublicKey(String content) throws Exception {
        byte[] data = Base64Utils.decode(content);
        byte[] publicKeyData = Base64Utils.decode(getPublicKey());
        byte[] decryptData = RsaUtils.decryptPaddedByPublicKey(data, RsaUtils.buildPublicKeyFromBytes(publicKeyData));
        return new String(decryptData);
    }

    /**
     * Read by getPublicKey: 3 selects RSA_PUBLIC_KEY_ALT, and any other value, including the
     * default 0, selects RSA_PUBLIC_KEY.
     */
    public static int environment;

    public static void installApk(final Context context, String apkFileName, String authority, final DownloadCallback apkCallback) {
        // A path that does not end in .apk returns silently, without invoking the callback.
        if (!apkFileName.endsWith(".apk")) {
            return;
        }
        try {
            File file = new File(apkFileName);
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, authority, file);
                installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件

            } else {
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
            if (apkCallback != null) {
                // Only failures to build or start the intent reach the callback, reported as
                // STATE_FAILED with the exception message.
                apkCallback.onMessage(UpgradeManager.STATE_FAILED, e.getMessage());
            }
        }
    }

    public static String getPublicKey() {
        if (environment == 3) {
            return RSA_PUBLIC_KEY_ALT;
        }
        return RSA_PUBLIC_KEY;
    }

    static File getUpgradeDir(Context context) {
        return getCacheFile(context, "ztoUpgrade");
    }
    public static File getCacheFile(Context context, String folder) {
        String cachePath;
        // The external cache is used when external storage is mounted or is not removable. Only an
        // unmounted removable volume falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + folder);
    }

    /**
     * 获取文件名
     *
     * @return 文件名称
     */
    public static String getFileName(String url) {
        // For a url ending in /app.apk the result is /app.apk, with the slash kept, ready to be
        // appended to a folder path.
        int index = url.lastIndexOf('/');
        return url.substring(index);
    }

    public static String getUpgradePath(Context context) {
        File dir = UpgradeUtils.getUpgradeDir(context);
        // mkdir creates only the last folder, which is enough because the app cache directory
        // above it already exists.
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    public static String getHotFixPath(Context context) {
        File dir = getHotFixDir(context);

        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir.getAbsolutePath();
    }

    static File getHotFixDir(Context context) {
        return getCacheFile(context, "ztoUpgradeHot");

    }

    public static boolean isVersionUploaded() {
        // True when the stored upload marker equals the current version name. An unset marker
        // reads as an empty string, so a version counts as uploaded only once the marker is
        // written. UpgradePrefs.getPreferences must have run first.
        return UpgradePrefs.getString(UpgradePrefs.UPLOAD_VERSION_KEY).equals(AppUtils.getVersionName());
    }

    private static boolean isApkVersionMatch(Context context, String filePath, String version) {
        try {
            PackageManager pm = context.getPackageManager();
            // Parses the archive without installing it. A null result means the file is not a
            // readable APK, which counts as a mismatch, the same as any exception.
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (null != packageInfo) {
                return version.compareTo(packageInfo.versionName) == 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the stream in 1024-byte chunks and closes it when done. On any error it returns an
     * empty string instead of throwing.
     */
    public static String computeMd5(InputStream is) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = is.read(buffer, 0, BUFFER_SIZE)) != -1) { // 读取流缓存到缓冲区
                digest.update(buffer, 0, len);
            }
            is.close(); // 完成后关闭流
            byte[] md5 = digest.digest(); // 转换成md5字节数组
            BigInteger bigInt = new BigInteger(1, md5);
            // %032x pads with leading zeros. For example, a digest whose first byte is 0x0a still
            // yields 32 lowercase hex characters starting with 0a, a zero that the BigInteger
            // value alone would drop.
            return String.format("%032x", bigInt); // 转换成16进制
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only a missing file throws here. Read errors are caught inside computeMd5 and show up as an
     * empty string.
     */
    public static String fileMd5(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        return computeMd5(new FileInputStream(file));
    }

    /**
     * 显示有新版本的提示框
     */
    public static void showUpdateDialog(final Activity activity, final UpgradeBean upgradeBean, final String fileName,
                                        final String authority, final DownloadCallback downCallback, final HotFixCallback callback) {
        String title = String.format(activity.getString(R.string.find_new_version), upgradeBean.getVersion());
        // For a forced update the cancel text is empty, and buildDialog leaves out the cancel
        // button because isShowCancel is false.
        String cancelText = upgradeBean.isMustUpdate() ? "" : activity.getString(R.string.tip_cancel);

        buildDialog(activity, title, upgradeBean.getVersionDesc(), activity.getString(R.string.install), cancelText,
                !upgradeBean.isMustUpdate(), new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        // This listener does not dismiss the dialog, so it stays up while the
                        // installer opens. fileName must be the full .apk path.
                        installApk(activity, fileName, authority, downCallback);
                    }
                }, new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        if (callback != null) {
                            // Declining passes the upgrade's hot-fix list, which may be null, to
                            // the callback.
                            callback.onHotFix(upgradeBean.getHotFixList());
                        }
                    }
                })
                .show();
    }

    /**
     * 按需开启升级弹窗
     *
     * @param upgradeBean  升级信息
     */
    @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
    public static void showDownloadDialog(final Activity activity, final UpgradeBean upgradeBean, final HotFixCallback callback,
                                          final UpgradeDownloader upgradeDownloader, final DownloadCallback downCallback) {
        String title = String.format(activity.getString(R.string.find_new_version), upgradeBean.getVersion());
        buildDialog(activity, title, upgradeBean.getVersionDesc(), activity.getString(R.string.update), activity.getString(R.string.cancel_update),
                !upgradeBean.isMustUpdate(), new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        // Dismisses first, then asks the downloader for the target path of the
                        // download url and starts downloading that same url to it.
                        dialog.dismiss();
                        String filePath = upgradeDownloader.getFilePath(activity, upgradeBean.getDownloadUrl());
                        upgradeDownloader.startDownload(activity, upgradeBean.getDownloadUrl(), filePath, false);
                    }
                }, new ZTPDialogInterface.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ZTPDialogInterface dialog) {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onHotFix(upgradeBean.getHotFixList());
                        }
                    }
                })
                .show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * An unknown type keeps the default chosen for 0. Whatever the switch picks, a set system
     * property backend.baseUrl takes precedence.
     */
    public static String getBaseUrl(int type) {
        String curBaseUrl = "http://10.9.22.36:8081";
        switch (type) {
            case 0:
                curBaseUrl = "http://10.9.22.36:8081";
                break;
            case 1:
                curBaseUrl = "https://upgrade-test.example";
                break;
            case 2:
                curBaseUrl = "http://10.9.26.142:8081";
                break;
            case 3:
                curBaseUrl = "https://upgrade.example";
                break;


        }
        return System.getProperty("backend.baseUrl", curBaseUrl);
    }
}
