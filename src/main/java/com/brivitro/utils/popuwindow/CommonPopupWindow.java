/*
 * A PopupWindow subclass that can only be created through its nested Builder. The Builder gathers
 * settings into a PopupParams. build() then creates the window and its PopupController, applies
 * the params, calls the inflation listener, and measures the content view. getWidth and getHeight
 * report that measured size, and dismiss undoes any dimming of the host window.
 */
package com.brivitro.utils.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

import com.brivitro.utils.common.DeviceUtils;

/**
 * 这个封装: 统一管理 PopupWindow 的配置初始化和样式设置
 *使用 builder 模式（建造者模式）
 * 更适合通用性较强的场景（弹出窗口样式多变，如弹窗、下拉菜单）
 * 强制要求通过 Builder 和 params 传参，接口调用方无需关心内部细节
 */
public class CommonPopupWindow extends PopupWindow {

    /**popup操作类**/
    final PopupController controller;


    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the host Activity window to alpha 1.0 and clears FLAG_DIM_BEHIND, undoing
        // setDimAmount. This runs on every dismiss, even when no dimming was set.
        controller.setWindowAlpha(1.0f);
    }

    @Override
    public int getHeight() {
        // Returns the content view's measured height, not the height passed to setSize. It is
        // valid once build() has measured the view.
        return controller.contentView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return controller.contentView.getMeasuredWidth();
    }

    /**
     * Private, so the Builder is the only way to obtain an instance.
     */
    private CommonPopupWindow(Context context) {
        super();
        controller = new PopupController(context, this);
    }

    public static class Builder {
        private final PopupController.PopupParams params;
        private PopupViewListener viewListener;

        public Builder(Context context) {
            params = new PopupController.PopupParams(context);
        }

        /**
         * 用于创建PopupWindow
         *
         * @return PopupWindow
         */
        public CommonPopupWindow build() {
            //1、创建PopupWindow并new完成
            CommonPopupWindow popupWindow = new CommonPopupWindow(params.context);
            //2、应用参数
            params.apply(popupWindow.controller);
            //3、给视图设置监听
            if (viewListener != null && params.layoutId != 0) {
                // The listener fires only when the content came from a layout id, not from
                // setContentView(View). It runs before measurement, so views it fills in or
                // resizes affect the measured size.
                viewListener.onViewInflated(popupWindow.controller.contentView, params.layoutId);
            }
            //4、测量视图
            DeviceUtils.measureView(popupWindow.controller.contentView);
            return popupWindow;
        }

        /**设置popupwindow的动画**/
        public Builder setAnimationStyle(int animationStyle) {
            params.animationEnabled = true;
            params.animationStyle = animationStyle;
            return this;
        }

        /**设置popup昏暗效果**/
        public Builder setDimAmount(float dimAmount) {
            params.dimEnabled = true;
            params.dimAmount = dimAmount;
            return this;
        }

        /**设置外部可触摸**/
        public Builder setOutsideTouchable(boolean outsideTouchable) {
            params.outsideTouchable = outsideTouchable;
            return this;
        }

        /**设置布局资源ID**/
        public Builder setContentViewId(int layoutResId) {
            // The layout id and the custom view are mutually exclusive: each setter clears the
            // other, so the last call wins.
            params.contentView = null;
            params.layoutId = layoutResId;
            return this;
        }

        /**设置内容视图**/
        public Builder setContentView(View contentView) {
            params.contentView = contentView;
            params.layoutId = 0;
            return this;
        }

        /**
         * 为view设置监听
         *
         * @param popupViewListener PopupViewListener
         * @return PopupWindow.Builder
         */
        public Builder setOnViewInflatedListener(PopupViewListener popupViewListener) {
            viewListener = popupViewListener;
            return this;
        }

        /**设置宽高**/
        public Builder setSize(int width, int height) {
            // If either value is 0, the controller makes both width and height WRAP_CONTENT.
            params.width = width;
            params.height = height;
            return this;
        }
    }

    public interface PopupViewListener {

        void onViewInflated(View parent, @LayoutRes int layoutId);
    }
}
