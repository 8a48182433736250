/*
 * Builds and shows a non-cancelable centered alert dialog from an inflated notice layout, with a
 * title, a message and up to two buttons. Each button appears only when its text is non-empty;
 * tapping it dismisses the dialog and then reports to the NoticeDialogListener. The window width
 * comes from a dimension resource and is applied after show().
 */
package com.brivitro.utils.dailog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitro.utils.R;

public class NoticeDialog {
   /**
    * 显示通用对话框。
    * <p>
    * 取消/确定文字为空时隐藏对应按钮。
    */
    public static void showNoticeDialog(String title, String content, String cancelText, String sureText, Context context, final NoticeDialogListener listener) {
        //创建dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialog).setCancelable(false);
        final AlertDialog dialog = builder.create();
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.notice, null);
        //提示内容
        TextView label = view.findViewById(R.id.label);
        TextView tv_title = view.findViewById(R.id.title);
        tv_title.setText(title);
        label.setText(content);
        //取消
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        //确定
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        LinearLayout ll_cancel = view.findViewById(R.id.ll_cancel);
        LinearLayout ll_sure = view.findViewById(R.id.ll_sure);
        // An empty or null text hides the whole LinearLayout container, not just the TextView. In
        // that case no listener is attached, so the listener is only needed for buttons that are
        // shown.
        if (!TextUtils.isEmpty(cancelText)) {
            tv_cancel.setText(cancelText);
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the callback, so onCancel or onConfirm runs
                    // with the dialog already closing.
                    dialog.dismiss();
                    listener.onCancel();
                }
            });
        } else {
            ll_cancel.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(sureText)) {
            tv_sure.setText(sureText);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    listener.onConfirm(dialog);
                }
            });
        } else {
            ll_sure.setVisibility(View.GONE);
        }
        //设置对话框窗口的属性
        Window setWindow = dialog.getWindow();
        // The window attributes and the content view are set after show(), because the first show
        // builds the AlertDialog's own content. Calling setContentView afterwards replaces that
        // content with the inflated notice view.
        dialog.show();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The current attributes are copied first so that only the width and gravity change.
        // getDimensionPixelSize converts the dimen resource to whole pixels.
        params.copyFrom(setWindow.getAttributes());
        //指定dialog的宽度这是实现指定宽度的核心代码
        params.width = context.getResources().getDimensionPixelSize(R.dimen.dialog_width);
        //这是设置dialog居中，有了这句话，显示的dialog就不会有偏移
        params.gravity = Gravity.CENTER;
        setWindow.setAttributes(params);
        setWindow.setContentView(view);

    }
}
