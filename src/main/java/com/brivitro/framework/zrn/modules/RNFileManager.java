/*
 * Exposes file operations to JavaScript: type checks, listing, creating, copying, moving,
 * deleting, raw byte copy, Base64 encoding and image downscaling. Every bridge method reports its
 * outcome through the optional callback instead of throwing. Each catches Throwable and replies
 * with false, an empty map or an empty array. copyFile, moveFile and write share the same 1 KB
 * read/write loop, and moveFile is that copy followed by deleting the source. remove relies on the
 * recursive deleteFile helper.
 */
package com.brivitro.framework.zrn.modules;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.brivitro.framework.tools.AppUtils;
import com.brivitro.framework.tools.Base64Utils;
import com.brivitro.framework.tools.FileUtil;
import com.brivitro.framework.tools.ImageUtils;
import com.brivitro.framework.zrn.Logger;
import com.brivitro.framework.zrn.utils.CameraUtils;
import com.brivitro.framework.zrn.utils.ReactJsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RNFileManager extends LegoRNJavaModule {

    public RNFileManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        // React Native registers the module under this name, so JavaScript reaches these methods
        // as ZRNFileManager.
        return "ZRNFileManager";
    }

    @ReactMethod
    public void cachePath(Callback callback) {
        Logger.log("RNFileManager, cachePath");
    }

    /**
     * Reads "path", "quality" and "type" from params and replies with a map holding either a
     * "base64" string or a new "path". The map is empty when params is null, the file is missing
     * or any step throws. Nothing is sent when callback is null.
     */
    @ReactMethod
    public void compressImage(ReadableMap params, Callback callback) {
        Logger.log("RNFileManager, compressImage params=" + ReactJsonUtil.toJsonObjectString(params));
        if (callback == null) {
            return;
        }
        WritableMap ret = Arguments.createMap();
        if (params == null) {
            callback.invoke(ret);
            return;
        }
        String path = ReactJsonUtil.getStringOrEmpty(params, "path");
        // quality is used only to scale the requested decode size, never as an encoder setting,
        // and defaults to 0.1 when absent.
        double quality = ReactJsonUtil.getDoubleOrDefault(params, "quality", 0.1);
        String type = ReactJsonUtil.getStringOrDefault(params, "type", "path");
        if (!FileUtil.isFileExists(path)) {
            callback.invoke(ret);
            return;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 只取出bitmap的宽高
            Bitmap sourceBitmap;
            // While inJustDecodeBounds is true, this call reads only the header to fill outWidth
            // and outHeight and returns no pixels, so the return value is discarded.
            BitmapFactory.decodeFile(path, options);
            final int photoWidth = options.outWidth;
            final int photoHeight = options.outHeight;
            // For a 4000x3000 image and quality 0.1, the requested size is (int)(400.0) by
            // (int)(300.0), so 400x300. ImageUtils then picks the subsampling factor from these
            // numbers, and the int casts truncate any fraction.
            options.inSampleSize = ImageUtils.calculateInSampleSize(options, (int)(photoWidth * quality), (int)(quality * photoHeight));
            // This flag must be reset, or the next decodeFile would again return no bitmap.
            options.inJustDecodeBounds = false;
            sourceBitmap = BitmapFactory.decodeFile(path, options);
            // No scaling happens beyond inSampleSize, so the result is the subsampled decode
            // itself.
            Bitmap dstBitmap = sourceBitmap;

            // The match is exact and case-sensitive. Any other value, including the default
            // "path", saves the bitmap to a file instead.
            if (TextUtils.equals("base64", type)) {
                String base64 = Base64Utils.bitmapToBase64(dstBitmap);
                ret.putString("base64", base64);
            } else {
                String dstPath = CameraUtils.createEditImagePath(AppUtils.getApplication());
                CameraUtils.saveBitmap(dstBitmap, dstPath);
                ret.putString("path", dstPath);
            }
            callback.invoke(ret);
        } catch (Throwable e) {
            e.printStackTrace();
            callback.invoke(ret);
        }
    }

    /**
     * Replies true after copying from to to, and false when the source is not an existing,
     * readable regular file or any I/O step throws. FileOutputStream creates or truncates the
     * destination but does not create its parent directories.
     */
    @ReactMethod
    public void copyFile(String from, String to, Callback callback) {
        Logger.log("RNFileManager, copyFile from=" + from + " to=" + to);
        try {
            File srcFile = new File(from);
            if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
                if (callback != null) {
                    callback.invoke(false);
                }
                return;
            }
            InputStream is = new FileInputStream(from);
            OutputStream os = new FileOutputStream(to);
            // read returns up to 1024 bytes, or -1 at end of stream. Only ret bytes are written
            // because the last chunk is usually partial.
            byte[] buff = new byte[1024];
            int ret;
            while (true) {
                ret = is.read(buff);
                if (-1 == ret) {
                    break;
                }
                os.write(buff, 0, ret);
            }
            is.close();
            // The output is flushed and closed before true is reported, so a caller that sees true
            // can read a complete file.
            os.flush();
            os.close();
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * directory. It returns true for any file or directory, whatever delete() reports, and false
     * for anything else, such as a path that does not exist.
     */
    protected boolean deleteFile(@NonNull File file) {
        try {
            if (file.isFile()) {
                file.delete();
                return true;
            }
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error. That case is treated like an empty
                // directory, and only the directory itself is deleted.
                if (files == null || files.length == 0) {
                    file.delete();
                    return true;
                }
                for (File child : files) {
                    // Results from children are ignored, so one failing child does not stop the
                    // rest from being tried.
                    deleteFile(child);
                }
                file.delete();
                return true;
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    @ReactMethod
    public void documentPath(Callback callback) {
        Logger.log("RNFileManager, documentPath");
    }

    /**
     * Replies true only for an existing directory. A null path makes new File throw, and the catch
     * turns that into false.
     */
    @ReactMethod
    public void isDirectory(String dir, Callback callback) {
        Logger.log("RNFileManager, isDirectory path=" + dir);
        if (callback == null) {
            return;
        }
        try {
            callback.invoke(new File(dir).isDirectory());
        } catch (Throwable e) {
            e.printStackTrace();
            callback.invoke(false);
        }
    }

    @ReactMethod
    public void isFile(String path, Callback callback) {
        Logger.log("RNFileManager, isFile path=" + path);
        if (callback == null) {
            return;
        }
        try {
            // File.isFile is false both for directories and for paths that do not exist.
            callback.invoke(new File(path).isFile());
        } catch (Throwable e) {
            e.printStackTrace();
            callback.invoke(false);
        }
    }

    @ReactMethod
    public void libraryPath(Callback callback) {
        Logger.log("RNFileManager, libraryPath");
    }

    /**
     * Replies with bare entry names, not full paths, in whatever order File.list gives. The array
     * is empty for a missing, non-directory or unreadable path, or on any error.
     */
    @ReactMethod
    public void listDir(String dir, Callback callback) {
        Logger.log("RNFileManager, listDir path=" + dir);
        if (callback == null) {
            return;
        }
        try {
            WritableArray array = Arguments.createArray();
            File file = new File(dir);
            if (!file.exists() || !file.isDirectory() || !file.canRead()) {
                callback.invoke(array);
                return;
            }
            String[] list = file.list();
            for (String name : list) {
                array.pushString(name);
            }
            callback.invoke(array);
        } catch (Throwable e) {
            e.printStackTrace();
            callback.invoke(Arguments.createArray());
        }
    }

    @ReactMethod
    public void makeDir(String dirName, Callback callback) {
        Logger.log("RNFileManager, makeDir path=" + dirName);
        // The directory is created through FileUtil first. mkdirs then runs only if the path still
        // does not exist, and it also creates missing parents.
        FileUtil.createDir(dirName);
        try {
            File file = new File(dirName);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (callback != null) {
                // true means no exception occurred. The mkdirs return value is not checked.
                callback.invoke(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    /**
     * Moves by copying bytes and then deleting the source, so the destination does not have to be
     * on the same filesystem. Source checks and failure replies match copyFile.
     */
    @ReactMethod
    public void moveFile(String from, String to, Callback callback) {
        Logger.log("RNFileManager, moveFile from=" + from + " to=" + to);
        try {
            File srcFile = new File(from);
            if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
                if (callback != null) {
                    callback.invoke(false);
                }
                return;
            }
            InputStream is = new FileInputStream(from);
            OutputStream os = new FileOutputStream(to);
            byte[] buff = new byte[1024];
            int ret;
            while (true) {
                ret = is.read(buff);
                if (-1 == ret) {
                    break;
                }
                os.write(buff, 0, ret);
            }
            is.close();
            os.flush();
            os.close();
            // The source is deleted only after the destination stream is flushed and closed. This
            // call's result is not checked before replying true.
            srcFile.delete();
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    /**
     * Replies false when nothing exists at path, and otherwise passes on the deleteFile result, so
     * a directory is removed with all its contents.
     */
    @ReactMethod
    public void remove(String path, Callback callback) {
        Logger.log("RNFileManager, remove path=" + path);
        try {
            File rootFile = new File(path);
            if (!rootFile.exists()) {
                if (callback != null) {
                    callback.invoke(false);
                }
                return;
            }
            boolean ret = deleteFile(rootFile);
            if (callback != null) {
                callback.invoke(ret);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }

    /**
     * Replies with a map holding "base64" when the file is a readable regular file and encoding
     * gives a non-null string. Otherwise the map is empty.
     */
    @ReactMethod
    public void toBase64(String path, Callback callback) {
        Logger.log("RNFileManager, toBase64 path=" + path);
        WritableMap ret = Arguments.createMap();
        try {
            File srcFile = new File(path);
            if (!srcFile.exists() || !srcFile.isFile() || !srcFile.canRead()) {
                if (callback != null) {
                    callback.invoke(ret);
                }
                return;
            }
            String base64Str = Base64Utils.fileToBase64(path);
            if (base64Str != null) {
                ret.putString("base64", base64Str);
            }
            if (callback != null) {
                callback.invoke(ret);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(ret);
            }
        }
    }

    /**
     * Bridge entry point with concrete String types. The (Object) cast sends the call to the other
     * overload instead of back into this one.
     */
    @ReactMethod
    public void write(String srcPath, String dstPath, Callback callback) {
        write((Object) srcPath, dstPath, callback);
    }

    /**
     * srcPath is cast to String and treated as a source file path whose bytes are copied to
     * dstPath. Unlike copyFile it does not check the source first, so a missing source surfaces as
     * an exception and the reply is false.
     */
    public void write(Object srcPath, String dstPath, Callback callback) {
        Logger.log("RNFileManager, write data=" + srcPath + " path=" + dstPath);
        try {
            InputStream is = new FileInputStream((String) srcPath);
            OutputStream os = new FileOutputStream(dstPath);
            byte[] buff = new byte[1024];
            int ret;
            while (true) {
                ret = is.read(buff);
                if (-1 == ret) {
                    break;
                }
                os.write(buff, 0, ret);
            }
            is.close();
            os.flush();
            os.close();
            if (callback != null) {
                callback.invoke(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.invoke(false);
            }
        }
    }
}
