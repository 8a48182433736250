package cn.obvatra.zhongtong.util;

import android.content.Context;
import android.view.Gravity;

import cn.obvatra.zhongtong.R;

import com.a.a.b;

/**
 * Selector to decide user's select type regarding where to get Photo from.
 */
public class PhotoTypeSelector {
    /**
     * The dialog is built once in the constructor, and show only displays it.
     */
    Context context;
    b dialog;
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
        dialog.a();
    }

    private void createDialog() {
        dialog = b.a(context).a(new com.a.a.ad(R.layout.photo_type_select))
                .a(true).f(Gravity.BOTTOM).a(new PhotoTypeClickListener(this)).a();
    }
}
