/*
 * Click listener for a DialogPlus dialog: it asks the given SMSCodeGet for a new picture code only
 * when the tapped view is the code image, and ignores every other view.
 */
package cn.obvatra.zhongtong.util;

import android.view.View;

import cn.obvatra.zhongtong.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

/**
 * A tap on the picture code asks for a new one.
 */
class GraphCodeClickListener implements OnClickListener {
    private final SMSCodeGet smsCodeGet;

    GraphCodeClickListener(SMSCodeGet smsCodeGet) {
        this.smsCodeGet = smsCodeGet;
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        if (view.getId() == R.id.graph_code_get_img) {
            smsCodeGet.requestGraphCode();
        }
    }
}
