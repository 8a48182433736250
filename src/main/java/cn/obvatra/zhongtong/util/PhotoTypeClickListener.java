/*
 * Forwards a click in the photo sheet to the selector's listener as TAKE, SELECT or CANCEL, and
 * then dismisses the sheet.
 */
package cn.obvatra.zhongtong.util;

import android.view.View;

import cn.obvatra.zhongtong.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * The three choices of the photo sheet: camera, gallery or cancel; each closes the sheet.
 */
class PhotoTypeClickListener implements OnClickListener {
    private final PhotoTypeSelector selector;

    PhotoTypeClickListener(PhotoTypeSelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        int id = view.getId();
        if (id == R.id.photo_take) {
            // selector.listener is read at click time, so it must be set before the sheet is used.
            selector.listener.onPhotoTypeSelected(PhotoTypeSelector.PHOTO_TYPES.TAKE);
        } else if (id == R.id.photo_select) {
            selector.listener.onPhotoTypeSelected(PhotoTypeSelector.PHOTO_TYPES.SELECT);
        } else if (id == R.id.photo_cancel) {
            selector.listener.onPhotoTypeSelected(PhotoTypeSelector.PHOTO_TYPES.CANCEL);
        } else {
            // A click on any other view of the sheet is ignored and leaves the sheet open.
            return;
        }
        dialog.dismiss();
    }
}
