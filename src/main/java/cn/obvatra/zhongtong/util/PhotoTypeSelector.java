/*
 * Builds a cancelable DialogPlus at the bottom of the screen from the photo_type_select layout as
 * soon as the selector is constructed, and show only displays that prebuilt dialog. Clicks go to a
 * PhotoTypeClickListener given this selector. OnPhotoTypeListener is the callback that takes a
 * PHOTO_TYPES choice.
 */
package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.view.Gravity;

import cn.obvatra.zhongtong.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * Selector to decide user's select type regarding where to get Photo from.
 */
public class PhotoTypeSelector {
    Context context;
    DialogPlus dialog;
    OnPhotoTypeListener listener;
    public PhotoTypeSelector(Context context, OnPhotoTypeListener listener) {
        this.context = context;
        this.listener = listener;
        createDialog();
    }

    public enum PHOTO_TYPES {
        TAKE,
        SELECT,
        CANCEL
    }

    public interface OnPhotoTypeListener {
        void onPhotoTypeSelected(PHOTO_TYPES photoTypes);
    }

    public void show() {
        dialog.show();
    }

    /**
     * The dialog is made once per selector, so repeated show calls reuse the same dialog.
     */
    private void createDialog() {
        dialog = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.photo_type_select))
                .setCancelable(true).setGravity(Gravity.BOTTOM).setOnClickListener(new PhotoTypeClickListener(this)).create();
    }
}
