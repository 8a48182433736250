/*
 * Handles taps in the weak-network tip dialog. The call button rings the hotline through the
 * fragment, and every tap, that one included, closes the dialog.
 */
package cn.obvatra.zhongtong.activity.main;

import android.view.View;

import cn.obvatra.zhongtong.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * 网络不好提示框：“拨打客服”打电话，点哪里都关闭提示框
 */
class TipDialogListener implements OnClickListener {

    private final MainFragment fragment;

    TipDialogListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        if (view.getId() == R.id.tip_call) {
            fragment.callHotline();
        }
        dialog.dismiss();
    }
}
