package com.brivitro.utils.dailog;

import android.content.DialogInterface;

// 对话框监听
public interface NoticeDialogListener {
    // 确定dialog
    void onConfirm(DialogInterface dialog);
    // 取消dialog
    void onCancel();
}
