/*
 * Builds timestamped file paths for photos, videos and cached images, and launches the system
 * camera to capture into such a path. It also turns a saved photo upright from its EXIF
 * orientation. The path helpers feed takePhoto and takeVideo, which hand the file to the camera
 * app through a FileProvider URI on Android 7.0 and later. correctImageRotation chains
 * readExifRotation, rotateBitmap and saveBitmap to rewrite the photo in place.
 */
package com.brivitro.framework.zrn.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.brivitro.framework.zrn.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraUtils {


    /**
     * Always returns the path it was given. The file is left unchanged when the path is empty, the
     * file can't be decoded or the orientation needs no turn. When a turn is needed, e.g. an EXIF
     * value of rotate-90 gives 90 degrees, the file is overwritten in place as a JPEG.
     */
    public static String correctImageRotation(String path) {
        if (!TextUtils.isEmpty(path)) {
            // The whole image is decoded at full size before EXIF is read, so a file that doesn't
            // decode skips the rotation step entirely.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                int degree = readExifRotation(path);
                if (degree != 0) {
                    Bitmap rotated = rotateBitmap(degree, bitmap);
                    path = saveBitmap(rotated, path);
                }
            }
        }
        return path;
    }

    @NonNull
    public static String createEditImagePath(@NonNull Context context) {
        final String extPath = getCachePath(context);
        File cacheDir = new File(extPath + File.separator + "edit_image");
        return createTimestampedFile(cacheDir, "IMG_", ".jpg").getAbsolutePath();
    }

    /**
     * Makes the parent directory if it is missing, ignoring whether mkdirs succeeds, and returns a
     * File that is not yet created on disk. The name has one-second resolution: at 14:03:07 it
     * ends in _140307.jpg, and two calls with the same prefix and suffix in one second return the
     * same file.
     */
    public static File createTimestampedFile(File parent, String prefix, String suffix) {
        if (!parent.exists() || !parent.isDirectory()) {
            parent.mkdirs();
        }
        // A fixed locale keeps the digits in the name the same whatever the device language.
        String filename = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new
            Date(System.currentTimeMillis())) + suffix;
        return new File(parent, filename);
    }

    @NonNull
    public static String createSnapshotImagePath(@NonNull Context context) {
        final String extPath = getCachePath(context);
        File cacheDir = new File(extPath + File.separator + "snapshot_image");
        return createTimestampedFile(cacheDir, "IMG_", ".jpg").getAbsolutePath();
    }

    @NonNull
    public static String createPhotoPath() {
        // Without mounted external storage the file goes under the system data directory rather
        // than the public camera folder.
        File parent = isExternalStorageMounted()
            ? new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera/")
            : Environment.getDataDirectory();
        return createTimestampedFile(parent, "IMG_", ".jpg").getAbsolutePath();
    }

    @NonNull
    public static String createVideoPath() {
        File parent = isExternalStorageMounted()
            ? new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera/")
            : Environment.getDataDirectory();
        return createTimestampedFile(parent, "VID_", ".mp4").getAbsolutePath();
    }

    @NonNull
    public static String createVideoThumbPath(@NonNull Context context) {
        final String extPath = getCachePath(context);
        File cacheDir = new File(extPath + File.separator + "video_thumb");
        return createTimestampedFile(cacheDir, "IMG_", ".jpg").getAbsolutePath();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * An empty path aborts with a warning. Otherwise the camera app is asked to write the image to
     * imagePath, and the result arrives in the activity's onActivityResult under requestCode.
     */
    public static void takePhoto(@NonNull Activity activity, String imagePath, int requestCode) {
        if (TextUtils.isEmpty(imagePath)) {
            Logger.warn("CameraUtils, takePhoto outputPath param is empty");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The intent is started even if no camera app resolves; then no output URI is set and
        // a failed launch is logged.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        File imageFile = new File(imagePath);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Uri cameraUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getFileProviderAuthority(activity);
                cameraUri = FileProvider.getUriForFile(activity, authority, imageFile);
            } else {
                cameraUri = Uri.fromFile(imageFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.warn("CameraUtils, takePhoto no activity found to handle intent");
        }
    }

    /**
     * Same flow as takePhoto but with the video capture action: the clip is requested at videoPath
     * and the result returns under requestCode.
     */
    public static void takeVideo(@NonNull Activity activity, String videoPath, int requestCode) {
        if (TextUtils.isEmpty(videoPath)) {
            Logger.warn("CameraUtils, takeVideo outputPath param is empty");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        File videoFile = new File(videoPath);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            Uri cameraUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getFileProviderAuthority(activity);
                cameraUri = FileProvider.getUriForFile(activity, authority, videoFile);
            } else {
                cameraUri = Uri.fromFile(videoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.warn("CameraUtils, takeVideo no activity found to handle intent");
        }
    }

    @NonNull
    public static String getFileProviderAuthority(@NonNull Context context) {
        // A package named a.b gives a.b.fileprovider, which must match the provider authority
        // declared in the manifest.
        return context.getPackageName() + ".fileprovider";
    }

    @NonNull
    public static String getCachePath(@NonNull Context context) {
        // Prefers the app's external cache directory, which is null when shared storage is
        // unavailable, and falls back to the internal cache.
        return context.getExternalCacheDir() != null
            ? context.getExternalCacheDir().getAbsolutePath()
            : context.getCacheDir().getAbsolutePath();
    }

    public static int readExifRotation(@NonNull String imagePath) {
        int degree = 0;
        try {
            final ExifInterface exif =
                new ExifInterface(imagePath);
            final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees. Flipped, transposed, undefined or
            // normal orientations, and any read failure, give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotateBitmap(int degree, @NonNull Bitmap bitmap) {
        Matrix mtx = new Matrix();
        mtx.postRotate(degree);
        Bitmap bmp = null;
        try {
            // Filtering is on for smoother output. A turn of 90 or 270 swaps the width and height.
            bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // If creating the rotated copy fails, for example when memory runs out, the original
        // bitmap is returned untouched.
        if (bmp == null) {
            bmp = bitmap;
        }
        // createBitmap can hand back the source itself, so the source is recycled only when a new
        // bitmap was made. After a successful rotation the caller must not use the bitmap it
        // passed in.
        if (bitmap != bmp) {
            bitmap.recycle();
        }
        return bmp;
    }

    /**
     * Writes the bitmap as a JPEG at quality 100, creating missing parent folders and replacing
     * any existing file. Errors are only printed and the path is returned either way, so the
     * result says nothing about success.
     */
    public static String saveBitmap(@NonNull Bitmap bitmap, @NonNull String path) {
        FileOutputStream out = null;
        try {
            if (TextUtils.isEmpty(path)) {
                return path;
            }
            File outFile = new File(path);
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            out = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }
}
