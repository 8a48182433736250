/*
 * Reads the external media store on whichever thread runs it and gives the callback a list of
 * folders: an all-files folder, then one folder per bucket name in first-seen order. Subclasses
 * narrow the query and relabel the all folder through the three protected hooks.
 */
package query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.data.MediaFile;
import com.brivitro.framework.photo.media.scanner.MediaScanCallback;
import com.brivitro.framework.photo.type.MediaType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bean.MediaFolder;

/**
 * 查询相册中的图片和视频，按修改时间倒序；第一个文件夹为全部文件，其后按所在目录分组
 */
public class AllMediaQueryTask implements Runnable {

    private final Context context;
    private final MediaScanCallback callback;

    public AllMediaQueryTask(Context context, MediaScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    protected String selection() {
        // Two placeholders, filled in order by selectionArgs.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
    }

    protected String[] selectionArgs() {
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    }

    protected int allNameRes() {
        return R.string.all_media;
    }

    @Override
    public void run() {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Video.VideoColumns.DURATION, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        List<MediaFolder> folders = new ArrayList<>();
        MediaFolder all = new MediaFolder(context.getString(allNameRes()));
        Map<String, MediaFolder> buckets = new LinkedHashMap<>();
        // Newest-modified first; rows are appended in cursor order, so every folder lists its
        // files newest first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, selection(), selectionArgs(), MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a path are skipped, so they count in no folder.
                    if (path == null) continue;
                    // Any type other than video is taken as a photo.
                    MediaType type = cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? MediaType.VIDEO : MediaType.PHOTO;
                    MediaFile file = new MediaFile(path, type, cursor.getLong(2));
                    all.files.add(file);
                    String bucket = cursor.getString(3);
                    // The same MediaFile goes into both folders; a null bucket name is a valid
                    // LinkedHashMap key, so all such rows share one folder with a null name.
                    MediaFolder folder = buckets.get(bucket);
                    if (folder == null) {
                        folder = new MediaFolder(bucket);
                        buckets.put(bucket, folder);
                    }
                    folder.files.add(file);
                }
            } finally {
                cursor.close();
            }
        }
        // Each file read lands in both, so buckets is empty exactly when all is; in that case the
        // callback gets an empty list.
        if (!all.files.isEmpty()) {
            folders.add(all);
            folders.addAll(buckets.values());
        }
        callback.onSuccess(folders);
    }
}
