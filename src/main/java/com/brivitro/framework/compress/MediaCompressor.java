/*
 * Compresses local media files into the app's cache directory, sending images to Luban and
 * everything else to VideoCompressor as MP4. compressFile handles one path and forwards start,
 * progress, success and error to a CompressListener. compressList starts compressFile for every
 * path and collects the results in a map keyed by position. finishIfComplete then fires the list
 * listener once every position has an entry, passing the successful files in input order.
 */
package com.brivitro.framework.compress;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.brivitro.framework.compress.video.VideoCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 媒体压缩器
 */
public class MediaCompressor {

    /**
     * Decodes only the file header. When the file cannot be read as a bitmap, BitmapFactory leaves
     * outWidth at -1, so any such file, including a missing one, is treated as a video.
     */
    private static boolean isImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth != -1;
    }

    //检测是否完成所有文件的压缩
    private static void finishIfComplete(Map<Integer, File> map, List<String> list, CompressListListener listener) {
        // Each index adds one entry, a File on success or null on failure, and a repeated report
        // for the same index overwrites rather than adds. The sizes therefore match only once
        // every file has reported. For example, with three paths where index 1 fails, the map ends
        // as {0:a, 1:null, 2:c} and onComplete receives [a, c].
        if (map.size() == list.size()) {
            List<File> files = new ArrayList<>();
            // Keys are the positions 0 to size-1, so walking n in order rebuilds the input order
            // and drops the null failure entries.
            for (int n = 0; n < map.size(); n++) {
                File file = map.get(n);
                if (file != null) {
                    files.add(file);
                }
            }
            Log.i("Lego_ZMAS_MediaCompress", "压缩任务完成，成功返回数量：" + files.size());
            listener.onComplete(files);
        }
    }

    /**
     * 压缩文件
     *
     * @param context  上下文
     * @param index    当前第几个文件（供log使用）
     * @param oldPath  文件路径
     * @param listener 回调
     */
    public static void compressFile(Context context, final int index, final String oldPath, CompressListener listener) {
        // Uses the external cache when external storage is mounted or built in, and the internal
        // cache otherwise. That directory receives both image and video output.
        String cacheDir = "mounted".equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable() ?
                context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();//压缩目标文件夹

        if (isImage(oldPath)) {
            Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个文件是图片");
            // Luban writes the compressed image into cacheDir and hands its File to onSuccess. The
            // listener may be null, so each callback checks it.
            Luban.with(context).load(new File(oldPath)).setTargetDir(cacheDir)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个图片文件开始压缩");
                            if (listener != null) {
                                listener.onStart();
                            }
                        }

                        @Override
                        public void onSuccess(File file) {
                            Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个图片文件压缩成功");
                            if (listener != null) {
                                listener.onSuccess(file);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个图片文件压缩失败");
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    }).launch();
        } else {
            // The output name is the current time in milliseconds plus the index, so each video in
            // a list gets its own file in the cache dir.
            String path = cacheDir + "/" + System.currentTimeMillis() + "_" + index + ".mp4";//压缩后输出文件
            Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个文件是视频");
            VideoCompressor.compressVideo(oldPath, path, new VideoCompressor.Listener() {

                @Override
                public void onStart() {
                    Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个视频文件开始压缩");
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onProgress(float percent) {
                    // Only the video branch reports progress; image compression never calls
                    // onProgress.
                    if (listener != null) {
                        listener.onProgress(percent);
                    }
                }

                @Override
                public void onSuccess() {
                    Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个视频文件压缩成功");
                    // VideoCompressor's success callback carries no file, so the result is built
                    // from the output path chosen before compression started.
                    if (listener != null) {
                        listener.onSuccess(new File(path));
                    }
                }

                @Override
                public void onFail() {
                    Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个视频文件压缩失败");
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
        }
    }

    /**
     * 压缩文件集合（图片、视频都支持）
     *
     * @param context  上下文
     * @param paths    文件路径集合
     * @param listener 完成回调
     */
    public static void compressList(Context context, final List<String> paths, CompressListListener listener) {
        // Filled from the compression callbacks with a File for each success and null for each
        // failure, keyed by the position in paths.
        final Map<Integer, File> results = new HashMap<>();//任务成功返回文件集合
        Log.i("Lego_ZMAS_MediaCompress", "本地压缩共计" + paths.size() + "个文件");
        // Every file is started in this loop without waiting, and results are keyed by index, so
        // completion order does not matter. An empty list starts nothing, and onComplete is never
        // called.
        for (int i = 0; i < paths.size(); i++) {
            final int index = i;
            compressFile(context, i, paths.get(i), new CompressListener() {

                @Override
                public void onSuccess(File file) {
                    Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个文件压缩完成");
                    results.put(index, file);//成功时才返回压缩文件，否则返回null
                    finishIfComplete(results, paths, listener);
                }

                @Override
                public void onError() {
                    Log.i("Lego_ZMAS_MediaCompress", "当前第" + index + "个文件压缩异常了！");
                    // Storing null still counts this index toward completion while keeping the
                    // failed file out of the final list.
                    results.put(index, null);
                    finishIfComplete(results, paths, listener);
                }

            });
        }
    }

    /**
     * 压缩监听器
     */
    public static abstract class CompressListener {

        /**
         * 压缩进度
         *
         * @param percent 进度
         */
        public void onProgress(float percent) {
        }

        /**
         * 压缩开始
         */
        public void onStart() {
        }

        /**
         * 压缩成功
         *
         * @param file 返回压缩文件
         */
        public abstract void onSuccess(File file);

        /**
         * 压缩失败
         */
        public abstract void onError();
    }

    /**
     * 压缩列表监听器
     */
    public static abstract class CompressListListener {

        /**
         * 全部压缩完成
         *
         * @param files 文件集合（图片或视频）
         */
        public abstract void onComplete(List<File> files);

    }
}
