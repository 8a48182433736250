/*
 * Narrows AllMediaQueryTask to images: one placeholder filled with the image media type, and the
 * all folder labelled with all_photo; sorting and grouping are inherited unchanged.
 */
package query;

import android.content.Context;
import android.provider.MediaStore;

import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.media.scanner.MediaScanCallback;

/**
 * 只查询图片
 */
public class PhotoQueryTask extends AllMediaQueryTask {

    public PhotoQueryTask(Context context, MediaScanCallback callback) {
        super(context, callback);
    }

    @Override
    protected String selection() {
        // Keeps exactly one ? to match the one argument below.
        return MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
    }

    @Override
    protected String[] selectionArgs() {
        return new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
    }

    @Override
    protected int allNameRes() {
        return R.string.all_photo;
    }
}
