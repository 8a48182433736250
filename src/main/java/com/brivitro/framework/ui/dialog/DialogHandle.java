/*
 * Declares a dialog handle plus four single-method listener interfaces nested in it; nesting in an
 * interface makes them public and static, and one method each lets callers pass lambdas.
 */
package com.brivitro.framework.ui.dialog;

import android.content.Context;
import android.view.View;

import com.brivitro.framework.zdialog.ZTPDialog;

/**
 * Minimal dialog handle passed to the listeners below, so callbacks can dismiss the dialog or
 * reach its context.
 */
public interface DialogHandle {
    Context getContext();
    void dismiss();

    /**
     * Unlike the other listeners, this one receives the concrete ZTPDialog.
     */
    interface OnDialogShowListener{
        void onShow(ZTPDialog dialog);
    }
    interface OnDialogActionListener{
        void onAction(DialogHandle dialog);
    }
    interface OnDialogItemClickListener{
        void onItemClick(DialogHandle dialog, View view, int position);
    }

    interface OnDialogCancelListener{
        void onCancel(DialogHandle dialog);
    }
}
