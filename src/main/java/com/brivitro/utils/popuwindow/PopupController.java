/*
 * Applies a PopupParams to one PopupWindow in a fixed order: content view, size, background and
 * touch behavior, optional dimming of the host window, then optional animation. The content comes
 * either from inflating a layout id or from a custom view. The result is kept in the
 * package-visible contentView, which CommonPopupWindow reads for measuring and sizing. Dimming
 * casts the context to Activity.
 */
package com.brivitro.utils.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 作为中间层：
 * 接收参数：接收构建传递以后的PopupParams参数
 * 设置PopupWindow：负责 PopupWindow 的属性设置（如动画、大小、背景等）
 *
 * 封装调整窗口透明度
 * 封装PopupWindow属性设置
 *
 * 隐藏实现细节
 *
 * 作用
 * 管理 PopupWindow 的属性。
 * 提供统一的配置接口，支持动画、透明度、尺寸、外部触摸等属性设置。
 * 支持动态切换视图布局或自定义视图。
 */

/**
 * 逻辑分层：
 * CommonPopupWindow：对外接口层，包装通用逻辑。
 * PopupController：具体实现层，负责弹窗的初始化和属性调整。
 * 职责分离：
 * CommonPopupWindow 提供统一的可定制化 API。
 * PopupController 处理底层逻辑的实现（如窗口属性设置、透明度调整等）。
 * 灵活性：
 * 用户可以通过构建者模式（PopupParams）灵活配置弹窗。
 * 封装了常用操作（如设置透明度、应用动画样式等），让用户专注于弹窗内容的定制。
 *
 */

// 弹窗控制器：负责PopupWindow的属性设置
class PopupController {
    private Context context;
    private PopupWindow popupWindow;
    private Window window;
    private int layoutId;
    private View customView;
    /**
     * Holds whatever applyContentView last installed. If neither a layout id nor a custom view was
     * set, it keeps its previous value.
     */
    View contentView;


    PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    // 应用布局或自定义视图
    private void applyContentView() {
                // Inflating with a null root means the root element's layout_ attributes are
                // ignored. The window size set in applySize governs instead.
                if (layoutId != 0) {
                    // 用户通过构建者模式设置了布局资源文件id
                        contentView = LayoutInflater.from(context).inflate(layoutId, null);
                    // 判断是否用户传递的自定义视图customView
                    } else if (customView != null) {
                     // 无布局 ID，用户传递的自定义视图
                            contentView = customView;
                            }
                            // 将准备好的视图内容填充到 PopupWindow 中。
                            popupWindow.setContentView(contentView);
                            }

    // 应用动画样式
    private void applyAnimationStyle( int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    // 应用背景和焦点设置
    private void applyBackground(boolean outsideTouchable) {
        // 点击空白处时，窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 外部可触摸？
        popupWindow.setOutsideTouchable(outsideTouchable);

        // 空白处可点 true代表点空白消失,false代表不消失
        popupWindow.setFocusable(outsideTouchable);
    }

    // 应用尺寸设置
    private void applySize(int width, int height) {
        // A 0 in either dimension switches both to WRAP_CONTENT. For example, setSize(300, 0)
        // gives a popup that wraps its content in both directions, not one 300 pixels wide.
        if (width == 0 || height == 0) {
            // WRAP_CONTENT自适应
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // 具体宽高
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }
    }

    // 设置窗口透明度（遮罩效果）
    void setWindowAlpha(float dimAmount) {
        // The context must be an Activity, or this cast throws ClassCastException.
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // lp.alpha fades the whole Activity window, so 0.5f makes it half transparent while the
        // popup stays opaque. Only exactly 1.0f clears FLAG_DIM_BEHIND; any other value adds it.
        lp.alpha = dimAmount;
        if (dimAmount == 1.0f) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        window.setAttributes(lp);
    }

    // 设置布局 ID（弹窗内容）
    public void setLayoutId(int layoutId) {
        // Clearing customView sends applyContentView into the layout branch.
        this.customView = null;
        this.layoutId = layoutId;
        applyContentView();
    }

    // 设置自定义视图（弹窗内容）
    public void setCustomView(View customView) {
        this.customView = customView;
        this.layoutId = 0;
        applyContentView();
    }


    // PopupWindow 构建参数类，用于简化窗口配置
    static class PopupParams {
         public Context context;// 与弹窗关联的上下文（通常是调用该弹窗的Activity）
         public boolean outsideTouchable = true; // 弹窗是否可响应外部触屏事件（默认允许）
         public View contentView;// 弹窗的内容视图（自定义View方式）
         public boolean animationEnabled;// 是否设置弹窗动画（true=启用动画）
         public int animationStyle;// 弹窗动画样式
         public boolean dimEnabled;// 是否允许背景变暗（true=启用变暗效果）
         public float dimAmount;// 背景窗口的透明度（1.0表示不变暗）
         public int layoutId;// 弹窗布局资源ID（资源文件方式）
         public int width;// 弹窗宽度（单位像素，0表示自适应）
         public int height;// 弹窗高度（单位像素，0表示自适应）


        public PopupParams(Context context) {
            this.context = context;
        }

        // 将参数应用到 PopupController
        public void apply(PopupController controller) {
            // 设置contentView类成员变量
            if (contentView != null) {
                // A custom view takes precedence over a layout id. The Builder setters already
                // keep only one of the two set.
                controller.setCustomView(contentView);

                // 设置layoutResID类的成员变量
            } else {
                if (layoutId != 0) {
                    controller.setLayoutId(layoutId);
                } else {
                    // Thrown from build() when neither setContentViewId nor setContentView was
                    // called.
                    throw new IllegalArgumentException("PopupView's contentView is null");
                }
            }
            // 设置尺寸
            controller.applySize(width, height);
            // 设置背景和外部触摸
            controller.applyBackground(outsideTouchable);
            // 设置背景遮罩
            if (dimEnabled) {
                // Dimming is applied at build time, before the popup is shown. dismiss() restores
                // alpha 1.0.
                controller.setWindowAlpha(dimAmount);
            }
            // 设置动画
            if (animationEnabled) {
                // animationEnabled is set only by Builder.setAnimationStyle. Without it,
                // PopupWindow keeps its default animation.
                controller.applyAnimationStyle(animationStyle);
            }
        }
    }
}
