/*
 * Shows a configurable dialog as a support-library DialogFragment. Builder gathers settings into
 * ZTPDialogParams, and show creates a ZTPDialog whose controller is filled by params.apply, which
 * inflates and binds the whole view before the fragment is added. The fragment callbacks then read
 * that controller: onCreate applies the theme, onCreateDialog strips the title and hooks the
 * back-key and show listeners, onCreateView returns the prepared view, onViewCreated sets cancel
 * rules and button backgrounds, and onStart sizes and places the window. onDestroy fires the
 * destroy listener and drops the controller, so no callback that reads it may run afterwards.
 */
package com.brivitro.framework.zdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ArrayRes;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

/**
 * 对话框.
 *
 * 用法:
 *
 * new ZTPDialog.Builder(context)
 * .setTitle("标题")
 * .setContent("内容")
 * .setPositiveButton("确认", null)
 * .setNegativeButton("取消", null)
 * .show();
 *
 */
public class ZTPDialog extends BaseZTPDialog implements ZTPDialogInterface {

    /**
     * The tag comes from the hash code of a throwaway Object, so each dialog instance normally
     * gets its own tag; removeExistingFragment and showFragment both use it, so the removal only
     * finds a fragment held under this same instance's tag.
     */
    private final String fragmentTag = String.valueOf(new Object().hashCode());

    /**
     * Built with this instance as its dialog handle; Builder.createDialog fills it through
     * params.apply before the fragment is added, and onDestroy sets it to null.
     */
    private ZTPDialogController controller = new ZTPDialogController(this);

    /**
     * The transaction is committed only when a fragment is found under the tag; otherwise the
     * begun transaction is left unused. commitAllowingStateLoss lets the removal run even after
     * the activity has saved its state.
     */
    private void removeExistingFragment(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(fragmentTag);
        if (prev != null) {
            ft.remove(prev);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * The direct add uses commitAllowingStateLoss, so showing still works after the activity has
     * saved its state, where the plain commit used by show throws IllegalStateException.
     */
    private void showFragment(FragmentManager fm) {
        try {
            // 通过反射标记DialogFragment为已显示状态后直接添加，失败时退回show()
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);

            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, fragmentTag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            // Reached when a field lookup or assignment throws, for example NoSuchFieldException;
            // show then adds the fragment under the same tag with a plain commit.
            show(fm, fragmentTag);
        }
    }

    @Override
    public View createContentView() {
        // Returns the view that params.apply already inflated and bound into the controller, so
        // onCreateView does no inflation of its own and hands back the same View object each time.
        return controller.getContentView();
    }

    @Override
    public boolean isCancelable() {
        // Answers from the controller's flag rather than DialogFragment's own cancelable state, so
        // callers see the value set on the Builder.
        return controller.cancelable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeStyle defaults to 0 in ZTPDialogParams, so a style is applied only when the Builder
        // set a positive style resource; otherwise the DialogFragment default stays.
        int themeResId = controller.themeResId;
        if (themeResId > 0) {
            setStyle(DialogFragment.STYLE_NORMAL, themeResId);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Requested on the freshly created dialog before any content is set, which is when Window
        // features can still be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A transparent window background lets the inflated layout draw its own shape; onStart
            // sets it again on the live window.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // 不可取消时拦截返回键
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Returning true consumes the key, so when the dialog is not cancelable the back
                // key's down event never reaches the dialog; other keys, and every key while
                // cancelable, fall through to normal handling.
                return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                        && !controller.cancelable;
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                if (controller.onShowListener != null) {
                    // The listener gets this ZTPDialog as its ZTPDialogInterface handle, not the
                    // raw Dialog passed to onShow.
                    controller.onShowListener.onShow(ZTPDialog.this);
                }
            }
        });
        return dialog;
    }

    /**
     * The destroy listener fires here, once per dialog. controller is cleared afterwards, so
     * nothing may touch it after this point.
     */
    @Override
    public void onDestroy() {
        ZTPDialogInterface.OnDestroyListener listener = controller.onDestroyListener;
        if (listener != null) {
            listener.onDestroy(this);
        }
        // Clearing the field releases the controller together with its views, listeners and weak
        // dialog reference.
        controller = null;
        super.onDestroy();
    }

    /**
     * Runs before onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // animationStyle 0 means none was set on the Builder, leaving the theme's window
            // animations in place.
            int animationStyle = controller.animationStyle;
            if (animationStyle > 0) {
                window.setWindowAnimations(animationStyle);
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            // width and height hold either a pixel size computed in apply or the negative
            // WRAP_CONTENT / MATCH_PARENT constants; a 1080-pixel-wide screen at the default 0.65
            // width percent gives 702.
            attributes.width = controller.width;
            attributes.height = controller.height;
            // dimAmount and gravity come from the params defaults of 0.5 and Gravity.CENTER unless
            // the Builder changed them.
            attributes.dimAmount = controller.dimAmount;
            attributes.gravity = controller.gravity;
            window.setAttributes(attributes);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // The Dialog exists only after onCreateDialog, so its cancel settings are pushed from the
        // controller here rather than in onCreate.
        dialog.setCancelable(controller.cancelable);
        dialog.setCanceledOnTouchOutside(controller.canceledOnTouchOutside);
        // Runs after apply has made the chosen buttons visible, so it can pick the single-button
        // background from their final visibility.
        controller.updateButtonsBackground();
        ZTPDialogInterface.OnViewCreatedListener listener = controller.onViewCreatedListener;
        if (listener != null) {
            // The view passed is the whole dialog layout returned by createContentView, the same
            // object as the view argument.
            listener.onViewCreated(this, getContentView());
        }
    }

    /**
     * Collects settings in ZTPDialogParams and copies them into a new controller at show time.
     * Each show call builds a fresh ZTPDialog.
     */
    public static class Builder {
        /**
         * Filled by the setters below; apply in createDialog reads it and also writes derived
         * values such as width, height and inflated views back into it.
         */
        private final ZTPDialogController.ZTPDialogParams params;

        /**
         * @param context 必须是{@link AppCompatActivity}，否则抛出IllegalArgumentException
         */
        public Builder(@NonNull Context context) {
            // show casts the context to Activity and AppCompatActivity, so any other context is
            // rejected up front.
            if (!(context instanceof AppCompatActivity)) {
                throw new IllegalArgumentException("Context must be AppCompatActivity");
            }
            this.params = new ZTPDialogController.ZTPDialogParams(context);
        }

        private ZTPDialog createDialog() {
            // The controller is populated here, so all views are inflated and bound before any
            // fragment transaction runs.
            final ZTPDialog dialog = new ZTPDialog();
            params.apply(dialog.controller);
            return dialog;
        }

        /**
         * 获取Context
         */
        @NonNull
        public Context getContext() {
            return params.context;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(@Nullable CharSequence title) {
            params.title = title;
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(@StringRes int titleId) {
            params.title = params.context.getText(titleId);
            return this;
        }

        /**
         * 设置内容
         *
         * @param content 内容
         */
        public Builder setContent(@Nullable CharSequence content) {
            params.message = content;
            return this;
        }

        /**
         * 设置内容
         *
         * @param contentId 内容
         */
        public Builder setContent(@StringRes int contentId) {
            params.message = params.context.getText(contentId);
            return this;
        }

        /**
         * 设置布局
         *
         * @param contentLayoutRes 内容布局ID
         */
        public Builder setContentLayout(@LayoutRes int contentLayoutRes) {
            // A positive contentLayoutRes wins over setContentView, because apply inflates it into
            // contentView before using that field; both are ignored when items are set.
            params.contentLayoutRes = contentLayoutRes;
            return this;
        }

        /**
         * 设置布局
         *
         * @param contentView 内容View
         */
        public Builder setContentView(@Nullable View contentView) {
            params.contentView = contentView;
            return this;
        }

        /**
         * 设置对话框弹出动画
         *
         * @param animationStyle StyleRes
         */
        public Builder setAnimationStyle(@StyleRes int animationStyle) {
            params.animationStyle = animationStyle;
            return this;
        }

        /**
         * 设置是否可取消（包括返回键）
         *
         * @param cancelable true 可取消，默认true
         */
        public Builder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * 设置能否在点击外部时关闭该弹窗
         *
         * @param canceledOnTouchOutside true 関閉
         */
        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            params.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 设置布局
         *
         * @param layoutRes 布局Id
         */
        public Builder setLayoutRes(@LayoutRes int layoutRes) {
            params.layoutRes = layoutRes;
            return this;
        }

        /**
         * {@link #setLayoutRes(int)}
         *
         * @param customView 整个布局View,将替换原有布局
         */
        public Builder setCustomView(@Nullable View customView) {
            // When set, layoutRes is ignored; if this view lacks the dialog_title, dialog_content,
            // dialog_content_view, dialog_bottom or button ids, the controller setters simply skip
            // those parts.
            params.customView = customView;
            return this;
        }

        /**
         * 设置整页背景透明度
         *
         * @param dimAmount 区间 [0,1]
         */
        public Builder setDimAmount(@FloatRange(from = 0.0, to = 1.0) float dimAmount) {
            params.dimAmount = dimAmount;
            return this;
        }

        /**
         * 设置位置 默认居中
         *
         * @param gravity Gravity
         */
        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        /**
         * 设置高度百分比
         *
         * @param heightPercent 高度百分比，[0-1]
         */
        public Builder setHeightPercent(@FloatRange(from = 0.0, to = 1.0) float heightPercent) {
            // Switching the type matters: the percentage is used only when heightType is
            // PRRCENTAGE, and the default height type is WRAP_CONTENT.
            params.heightType = ZTPDialogSizeType.PRRCENTAGE;
            params.heightPercent = heightPercent;
            return this;
        }

        /**
         * 设置高度类型
         *
         * @param heightType 类型 百分比 WRAP_CONTENT MATCH_PARENT
         */
        public Builder setHeightType(ZTPDialogSizeType heightType) {
            params.heightType = heightType;
            return this;
        }

        /**
         * 设置宽度百分比
         *
         * @param widthPercent 宽度百分比，[0-1]
         */
        public Builder setWidthPercent(@FloatRange(from = 0.0, to = 1.0) float widthPercent) {
            // The default is PRRCENTAGE at 0.65; when items are set, apply replaces any value
            // given here with 0.80.
            params.widthType = ZTPDialogSizeType.PRRCENTAGE;
            params.widthPercent = widthPercent;
            return this;
        }

        /**
         * 设置宽度类型
         *
         * @param widthType 类型 百分比 WRAP_CONTENT MATCH_PARENT
         */
        public Builder setWidthType(ZTPDialogSizeType widthType) {
            params.widthType = widthType;
            return this;
        }

        /**
         * @see #setContent(CharSequence)
         */
        public Builder setItems(@ArrayRes int itemsId, final ZTPDialogInterface.OnListItemClickListener listener) {
            // Items take precedence in apply: once set, contentLayoutRes, contentView and the
            // message are not shown.
            params.items = params.context.getResources().getTextArray(itemsId);
            params.itemClickListener = listener;
            return this;
        }

        /**
         * {@link #setContent(CharSequence)}
         *
         * @param items 内容
         */
        public Builder setItems(CharSequence[] items, final ZTPDialogInterface.OnListItemClickListener listener) {
            params.items = items;
            params.itemClickListener = listener;
            return this;
        }

        /**
         * 设置/取消Button
         *
         * @param text     设置的文字
         * @param listener 监听事件
         */
        public Builder setNegativeButton(@Nullable CharSequence text, final ZTPDialogInterface.OnButtonClickListener listener) {
            // A null text leaves the negative button unset in apply. Clicks only call the listener
            // and nothing here dismisses the dialog, so the listener must call dismiss itself when
            // that is wanted.
            params.negativeText = text;
            params.negativeListener = listener;
            return this;
        }

        /**
         * @see #setNegativeButton(CharSequence,ZTPDialogInterface.OnButtonClickListener) (CharSequence)
         */
        public Builder setNegativeButton(@StringRes int textId, final ZTPDialogInterface.OnButtonClickListener listener) {
            params.negativeText = params.context.getText(textId);
            params.negativeListener = listener;
            return this;
        }

        /**
         * @param listener 布局创建完成后的监听，回调参数中提供布局View
         */
        public Builder setOnViewCreatedListener(ZTPDialogInterface.OnViewCreatedListener listener) {
            params.onViewCreatedListener = listener;
            return this;
        }

        /**
         * @param listener Dialog关闭时监听
         */
        public Builder setOnDestroyListener(ZTPDialogInterface.OnDestroyListener listener) {
            params.onDestroyListener = listener;
            return this;
        }

        /**
         * 设置显示Dialog时的监听
         *
         * @param listener final OnShowListener
         */
        public Builder setOnShowListener(OnShowListener listener) {
            params.onShowListener = listener;
            return this;
        }

        /**
         * 设置/取消Button
         *
         * @param text     设置的文字
         * @param listener 监听事件
         */
        public Builder setPositiveButton(@Nullable CharSequence text, final ZTPDialogInterface.OnButtonClickListener listener) {
            params.positiveText = text;
            params.positiveListener = listener;
            return this;
        }

        /**
         * @see #setPositiveButton(CharSequence,ZTPDialogInterface.OnButtonClickListener) (CharSequence)
         */
        public Builder setPositiveButton(@StringRes int textId, final ZTPDialogInterface.OnButtonClickListener listener) {
            params.positiveText = params.context.getText(textId);
            params.positiveListener = listener;
            return this;
        }

        /**
         * {@link DialogFragment#setStyle(int, int)}
         *
         * @param themeStyle StyleRes
         */
        public Builder setThemeStyle(@StyleRes int themeStyle) {
            // 0 leaves the default style; see onCreate.
            params.themeStyle = themeStyle;
            return this;
        }

        /**
         * 显示 主要方法
         */
        public ZTPDialog show() {
            // The dialog is created and its views are inflated even when it is not shown below.
            ZTPDialog dialog = createDialog();
            Activity activity = (Activity) params.context;
            // isDestroyed exists only from API 17, so older versions check isFinishing alone; in
            // either case the unshown dialog is returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? activity.isFinishing() || activity.isDestroyed()
                    : activity.isFinishing()) {
                return dialog;
            }

            FragmentManager fm = ((AppCompatActivity) params.context).getSupportFragmentManager();
            // Clears any fragment already held under this dialog's tag before adding it.
            dialog.removeExistingFragment(fm);
            dialog.showFragment(fm);
            return dialog;
        }

    }

}
