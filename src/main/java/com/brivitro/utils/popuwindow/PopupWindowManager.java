/*
 * Static helpers that build a CommonPopupWindow from a layout id, show it at a fixed place, and
 * keep it in one static field. Sizes are fractions of the default display's pixel size, except
 * showDropDownFixed, which uses a fixed pixel size. Only one popup is tracked at a time: each show
 * overwrites the field without closing the previous popup. setOnDismissListener needs a popup to
 * have been shown first, or the null field is dereferenced.
 */
package com.brivitro.utils.popuwindow;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 封装了 CommonPopupWindow 的功能，提供了多种显示弹窗的样式（如居中、底部弹窗、下拉弹窗等）。
 * 弹窗布局由 layoutId 指定，并通过回调监听器动态设置弹窗内容。
 * 间接实现：通过调用CommonPopupWindow（builer模式的build创建window），实现窗口不同位置弹出
 * 封装所有弹窗（Popupwindow）弹出位置，弹出指定位置，所需设备的宽高
 * 总结：PopupWindowManager 是一个管理类，内部直接使用 CommonPopupWindow 创建不同的弹窗。
 * 在不同的方法中调用 new CommonPopupWindow.Builder(...)，创建弹窗实例。
 * 弹窗实例通过 popupWindow 成员变量进行引用。
 */
public class PopupWindowManager {
    // 使用静态变量保存当前弹窗实例
    private static CommonPopupWindow popupWindow;
    // 隐藏弹窗
    public static void dismiss() {
        // 检查弹窗是否存在且正在显示，如果是则关闭
        if (popupWindow != null && popupWindow.isShowing()) {
            // The reference is released only when the popup is still showing. A popup already
            // closed by an outside touch goes through CommonPopupWindow.dismiss, not this method,
            // so the field keeps pointing at it until the next show.
            popupWindow.dismiss();
            popupWindow = null; // 关闭后释放引用
        }
    }
    // 设置弹窗消失监听器
    public static void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // 设置监听器，供外部处理弹窗关闭事件
        popupWindow.setOnDismissListener(onDismissListener);
    }

    // 弹窗居中显示
    public static void showCenter(Activity activity, int layoutId,int animationStyleId, View parentView, CommonPopupWindow.PopupViewListener listener) {
        // Display.getWidth and getHeight return pixels, and the fractions use integer division. On
        // a 1080x2340 display this popup is 1080*3/4 = 810 by 2340*2/3 = 1560.
        Display display = activity.getWindowManager().getDefaultDisplay();
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentViewId(layoutId) // 设置弹窗布局
                .setSize(display.getWidth() * 3 / 4, display.getHeight() * 2 / 3) // 设置弹窗宽高（3/4屏幕宽，2/3屏幕高）
                .setAnimationStyle(animationStyleId) // 设置弹窗动画
                .setDimAmount(0.5f) // 设置背景透明度
                .setOnViewInflatedListener(listener) // 设置视图回调
                .setOutsideTouchable(true) // 设置点击外部可取消
                .build();
        // Gravity.CENTER with zero offsets centers the popup in the window that parentView belongs
        // to. parentView only supplies that window's token.
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0); // 显示在屏幕中心
    }

    // 弹窗显示在底部四分之一处
    public static void showBottomQuarter(Activity activity, int layoutId,int animationStyleId, View parentView, CommonPopupWindow.PopupViewListener listener) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Full display width; on a 2340-pixel-high display the height is 2340/4 = 585.
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentViewId(layoutId)
                .setSize(display.getWidth(), display.getHeight() * 1 / 4) // 高度是屏幕的1/4
                .setAnimationStyle(animationStyleId)
                .setDimAmount(0.5f)
                .setOnViewInflatedListener(listener)
                .setOutsideTouchable(true)
                .build();
        int[] location = new int[2];
        parentView.getLocationOnScreen(location); // 获取父视图位置
        // Gravity.BOTTOM with zero offsets places the popup against the bottom edge of the window.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0); // 显示在底部
    }

    // 弹窗显示在底部一半
    public static void showBottomHalf(Activity activity, int layoutId,int animationStyleId, View parentView, CommonPopupWindow.PopupViewListener listener) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Height is 2340/2 = 1170 on a 2340-pixel-high display.
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentViewId(layoutId)
                .setSize(display.getWidth(), display.getHeight() * 1 / 2) // 高度是屏幕的一半
                .setAnimationStyle(animationStyleId)
                .setDimAmount(0.5f)
                .setOnViewInflatedListener(listener)
                .setOutsideTouchable(true)
                .build();
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    // 以下拉形式显示弹窗
    public static void showDropDown(Activity activity, int layoutId,int animationStyleId, View parentView, CommonPopupWindow.PopupViewListener listener) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // No animation style or dimming is set in this builder, so the popup uses PopupWindow's
        // default animation and the host window is not dimmed. The height is 2340*2/5 = 936 on a
        // 2340-pixel-high display.
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentViewId(layoutId)
                .setSize(display.getWidth(), display.getHeight() * 2 / 5) // 下拉的高度是屏幕的2/5
                .setOnViewInflatedListener(listener)
                .setOutsideTouchable(true)
                .build();
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // showAsDropDown anchors the popup's top-left corner to parentView's bottom-left corner.
        popupWindow.showAsDropDown(parentView); // 显示为下拉形式
    }

    // 显示宽屏居中弹窗
    public static void showCenterWide(Activity activity, int layoutId,int animationStyleId, View parentView, CommonPopupWindow.PopupViewListener listener) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // On 1080x2340 this is 1080*4/5 = 864 wide by 2340*2/5 = 936 high, centered.
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentViewId(layoutId)
                .setSize(display.getWidth() * 4 / 5, display.getHeight() * 2 / 5) // 宽屏弹窗
                .setAnimationStyle(animationStyleId)
                .setDimAmount(0.5f)
                .setOnViewInflatedListener(listener)
                .setOutsideTouchable(true)
                .build();
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    // 显示在底部三分之一
    public static void showBottomThird(Activity activity, int layoutId,int animationStyleId, View parentView, CommonPopupWindow.PopupViewListener listener) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Height is 2340/3 = 780 on a 2340-pixel-high display.
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentViewId(layoutId)
                .setSize(display.getWidth(), display.getHeight() * 1 / 3) // 高度是屏幕的1/3
                .setAnimationStyle(animationStyleId)
                .setDimAmount(0.5f)
                .setOnViewInflatedListener(listener)
                .setOutsideTouchable(true)
                .build();
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    // 显示在底部三分之二
    public static void showBottomTwoThirds(Activity activity, int layoutId,int animationStyleId, View parentView, CommonPopupWindow.PopupViewListener listener) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Height is 2340*2/3 = 1560 on a 2340-pixel-high display.
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentViewId(layoutId)
                .setSize(display.getWidth(), display.getHeight() * 2 / 3) // 高度是屏幕的2/3
                .setAnimationStyle(animationStyleId)
                .setDimAmount(0.5f)
                .setOnViewInflatedListener(listener)
                .setOutsideTouchable(true)
                .build();
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    // 下拉形式显示固定大小的弹窗
    public static void showDropDownFixed(Activity activity, int layoutId,int animationStyleId, View parentView, CommonPopupWindow.PopupViewListener listener) {
        // 300 by 150 are raw pixels, independent of display size and density. No animation style
        // or dimming is set.
        popupWindow = new CommonPopupWindow.Builder(activity)
                .setContentViewId(layoutId)
                .setSize(300, 150) // 固定大小：宽300，高150
                .setOnViewInflatedListener(listener)
                .setOutsideTouchable(true)
                .build();
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        // Anchored below parentView like showDropDown, but at the fixed size.
        popupWindow.showAsDropDown(parentView); // 显示为下拉
    }
}
