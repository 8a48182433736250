/*
 * Shows a short toast through the application context taken from whatever context is passed, so an
 * activity or fragment context works the same way.
 */
package com.brivitro.oldbase;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public class ToastUtils {

    /**
     * 短时提示，使用 Application context，页面关闭后仍可显示
     */
    public static void showAppToast(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
