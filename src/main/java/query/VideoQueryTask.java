/*
 * Narrows AllMediaQueryTask to videos, so every file it reads is typed VIDEO, and labels the all
 * folder with all_video.
 */
package query;

import android.content.Context;
import android.provider.MediaStore;

import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.media.scanner.MediaScanCallback;

/**
 * 只查询视频
 */
public class VideoQueryTask extends AllMediaQueryTask {

    public VideoQueryTask(Context context, MediaScanCallback callback) {
        super(context, callback);
    }

    @Override
    protected String selection() {
        // Keeps exactly one ? to match the one argument below.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
    }

    @Override
    protected String[] selectionArgs() {
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
    }

    @Override
    protected int allNameRes() {
        return R.string.all_video;
    }
}
