/*
 * Holds one dialog's views and settings between the Builder and the fragment.
 * ZTPDialogParams.apply binds the layout's views, fills the title, content or list and the
 * buttons, computes the window size in pixels, and copies the remaining options into the public
 * fields that ZTPDialog reads in its lifecycle callbacks. Each view setter returns early when
 * bindViews found no matching view, so a custom layout may leave out any part. Button and list
 * clicks hand listeners the dialog through a weak reference.
 */
package com.brivitro.framework.zdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.Arrays;

/**
 * Dialog controller. Used to control the whole ZTPDialog logic.
 */
class ZTPDialogController {

    /**
     * Shared by every controller for getAvailableHeight, which overwrites it on each call before
     * reading y.
     */
    private static Point tempPoint = new Point();

    private View contentView;

    private TextView titleView;

    private TextView contentTextView;

    private FrameLayout contentContainer;

    private LinearLayout buttonPanel;

    private Button positiveButton;

    private Button negativeButton;

    public ZTPDialogInterface.OnShowListener onShowListener;

    public ZTPDialogInterface.OnViewCreatedListener onViewCreatedListener;

    public ZTPDialogInterface.OnDestroyListener onDestroyListener;

    public ZTPDialogInterface.OnListItemClickListener onItemClickListener;

    /**
     * Read by ZTPDialog.isCancelable, the back-key listener and onViewCreated.
     */
    public boolean cancelable;

    public boolean canceledOnTouchOutside;

    public float dimAmount;

    public int themeResId;

    public int gravity;

    public int animationStyle;

    /**
     * A pixel size or a WRAP_CONTENT / MATCH_PARENT constant, set by apply and written to the
     * window in onStart.
     */
    public int width;

    public int height;

    /**
     * Weak, so the click listeners held by the views don't keep the dialog reachable; get returns
     * null once it has been collected.
     */
    private WeakReference<ZTPDialogInterface> dialogRef;

    ZTPDialogController(ZTPDialogInterface dialog) {
        this.dialogRef = new WeakReference<>(dialog);
    }

    public void setThemeResId(int themeResId) {
        this.themeResId = themeResId;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOnShowListener(ZTPDialogInterface.OnShowListener listener) {
        this.onShowListener = listener;
    }

    public void setOnViewCreatedListener(ZTPDialogInterface.OnViewCreatedListener listener) {
        this.onViewCreatedListener = listener;
    }

    public void setOnDestroyListener(ZTPDialogInterface.OnDestroyListener listener) {
        this.onDestroyListener = listener;
    }

    public void setOnItemClickListener(ZTPDialogInterface.OnListItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * findViewById returns null for any id the layout lacks; the setters below check their view
     * and do nothing in that case.
     */
    public void bindViews(View view) {
        this.contentView = view;
        this.titleView = contentView.findViewById(R.id.dialog_title);
        this.contentTextView = contentView.findViewById(R.id.dialog_content);
        this.contentContainer = contentView.findViewById(R.id.dialog_content_view);
        this.buttonPanel = contentView.findViewById(R.id.dialog_bottom);
        this.negativeButton = contentView.findViewById(R.id.dialog_negative);
        this.positiveButton = contentView.findViewById(R.id.dialog_positive);
    }

    public void setTitle(CharSequence title) {
        if (titleView == null) {
            return;
        }
        // Made visible here, so the title shows only when apply passes a non-null title.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void setContentText(CharSequence message) {
        if (contentTextView == null) return;
        contentTextView.setVisibility(View.VISIBLE);
        contentTextView.setText(message);
        // ScrollingMovementMethod lets a long message scroll inside the TextView itself.
        contentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public void setContentView(View contentView) {
        if (contentContainer == null) return;
        contentContainer.setVisibility(View.VISIBLE);
        // The view is added as it is; addView throws if the view already has a parent.
        contentContainer.addView(contentView);
    }

    public void setListView(View contentView, CharSequence[] items) {
        if (contentContainer == null) return;
        contentContainer.setVisibility(View.VISIBLE);

        RecyclerView listView = contentView.findViewById(R.id.rv_ztp_dialog_list);
        // Arrays.asList wraps the array without copying, so the adapter reads the caller's array.
        ZTPDialogListAdapter adapter = new ZTPDialogListAdapter(Arrays.asList(items), new ZTPDialogListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int itemId) {
                // itemId is the adapter position; the listener receives dialogRef.get(), which is
                // null once the dialog has been collected.
                if (onItemClickListener != null)
                    onItemClickListener.onListItemClick(dialogRef.get(), itemId);
            }
        });
        listView.setAdapter(adapter);

        contentContainer.addView(contentView);
    }

    public void setPositiveButton(CharSequence text, final ZTPDialogInterface.OnButtonClickListener listener) {
        if (positiveButton == null) return;
        positiveButton.setVisibility(View.VISIBLE);

        positiveButton.setText(text);
        // Replaces any earlier click listener on the button.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogRef != null && listener != null) {
                    listener.onButtonClick(dialogRef.get());
                }
            }
        });

    }

    public void setNegativeButton(CharSequence text, final ZTPDialogInterface.OnButtonClickListener listener) {
        if (negativeButton == null) return;
        negativeButton.setVisibility(View.VISIBLE);

        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogRef != null && listener != null) {
                    listener.onButtonClick(dialogRef.get());
                }
            }
        });

    }

    /**
     * Needs both buttons to exist, and then always shows the panel. When the negative button is
     * GONE, the positive gets the single-button background; that branch is tested first, so with
     * both GONE only the positive changes. Only when the positive alone is GONE does the negative
     * get it; with both visible the layout's backgrounds stay.
     */
    public void updateButtonsBackground() {
        if (negativeButton == null || positiveButton == null) return;
        if (buttonPanel != null) buttonPanel.setVisibility(View.VISIBLE);
        if (negativeButton.getVisibility() == View.GONE) {
            positiveButton.setBackgroundResource(R.drawable.bg_dialog_bottom_selector_only);
        } else if (positiveButton.getVisibility() == View.GONE) {
            negativeButton.setBackgroundResource(R.drawable.bg_dialog_bottom_selector_only);
        }
    }

    /**
     * 获取屏幕高度（减去状态栏高度）
     *
     * @param activity Activity
     * @return 屏幕高度
     */
    public int getAvailableHeight(Activity activity) {
        // Example: a display reporting 2340 pixels of height and an 80-pixel status bar gives
        // 2260.
        Display display = activity.getWindowManager().getDefaultDisplay();
        if (display != null) {
            display.getSize(tempPoint);
            return tempPoint.y - getStatusBarHeight(activity);
        }
        return 0;
    }

    /**
     * 获取屏幕宽度
     *
     * @param activity activity
     * @return 屏幕宽度
     */
    public int getScreenWidth(Activity activity) {
        Point outSize = new Point();
        Display d = activity.getWindowManager().getDefaultDisplay();
        if (d != null) {
            d.getSize(outSize);
            return outSize.x;
        }
        return 0;
    }

    /**
     * 获取状态栏高度
     *
     * @param context Context
     * @return 状态栏高度
     */
    public int getStatusBarHeight(Activity context) {
        Resources resources = context.getResources();
        // Looks up the platform's status_bar_height dimension by name in the android package.
        int id = resources.getIdentifier(
                "status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    /**
     * 接收Dialog参数类
     */
    public static class ZTPDialogParams {

        public final Context context;

        public final LayoutInflater inflater;

        public CharSequence title;

        public CharSequence message;

        public CharSequence[] items;

        public CharSequence positiveText;

        public CharSequence negativeText;

        public ZTPDialogInterface.OnButtonClickListener positiveListener;

        public ZTPDialogInterface.OnButtonClickListener negativeListener;

        public ZTPDialogInterface.OnViewCreatedListener onViewCreatedListener;

        public ZTPDialogInterface.OnDestroyListener onDestroyListener;

        public ZTPDialogInterface.OnShowListener onShowListener;

        public ZTPDialogInterface.OnListItemClickListener itemClickListener;

        public View contentView;

        public View customView;

        public int layoutRes;

        public @LayoutRes
        int contentLayoutRes;

        public @StyleRes
        int themeStyle;

        public @StyleRes
        int animationStyle;

        public boolean cancelable;

        public boolean canceledOnTouchOutside;

        public int gravity;

        public float dimAmount;

        public float widthPercent;

        public float heightPercent;

        public ZTPDialogSizeType widthType;

        public ZTPDialogSizeType heightType;

        public int width;

        public int height;

        /**
         * Defaults: the built-in layout, width at 65 percent of screen width, wrap-content height
         * with 0.65 kept for percentage mode, cancelable by back key and outside touch, centered,
         * half dim.
         */
        @SuppressLint("WrongConstant")
        public ZTPDialogParams(Context context) {
            this.context = context;
            this.layoutRes = R.layout.ztp_dialog2_layout;
            this.widthType = ZTPDialogSizeType.PRRCENTAGE;
            this.widthPercent = 0.65f;
            this.heightType = ZTPDialogSizeType.WRAP_CONTENT;
            this.heightPercent = 0.65f;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
            this.gravity = Gravity.CENTER;
            this.dimAmount = 0.5f;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        void apply(ZTPDialogController mController) {
            // Inflated with a null root, so layout attributes on the root element are not applied;
            // the inflated view is stored back in customView.
            if (customView == null) {
                // 引入View
                customView = inflater.inflate(layoutRes, null);
            }
            // Binding must come first, since every setter below writes to views found here.
            mController.bindViews(customView);
            if (title != null) {
                mController.setTitle(title);
            }
            // Items take precedence over any content view or message; list mode also forces the
            // width percent to 0.80, overriding setWidthPercent, though that counts only while
            // widthType is PRRCENTAGE.
            if (items != null) {
                widthPercent = 0.80f;
                mController.setListView(inflater.inflate(R.layout.ztp_dialog2_list_layout, null), this.items);
            } else {
                // A positive layout id replaces any view given by setContentView; the message is
                // used only when neither exists.
                if (contentLayoutRes > 0) {
                    contentView = inflater.inflate(contentLayoutRes, null);
                }
                if (contentView != null) {
                    mController.setContentView(contentView);
                } else if (message != null) {
                    mController.setContentText(message);
                }
            }

            // Null texts skip these setters, so those buttons keep their layout visibility, which
            // updateButtonsBackground later inspects.
            if (positiveText != null) {
                mController.setPositiveButton(positiveText, positiveListener);
            }
            if (negativeText != null) {
                mController.setNegativeButton(negativeText, negativeListener);
            }

            if (widthType == ZTPDialogSizeType.WRAP_CONTENT) {
                width = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (widthType == ZTPDialogSizeType.MATCH_PARENT) {
                width = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                // Example: a 1080-pixel-wide screen at 0.65 gives (int) 702.0 = 702, and at the
                // list-mode 0.80 it gives 864; the cast truncates any fraction.
                width = (int) (mController.getScreenWidth((Activity) context) * widthPercent);
            }
            mController.setWidth(width);
            if (heightType == ZTPDialogSizeType.WRAP_CONTENT) {
                height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (heightType == ZTPDialogSizeType.MATCH_PARENT) {
                height = WindowManager.LayoutParams.MATCH_PARENT;
            } else {
                // Uses the height minus the status bar: 2260 available pixels at 0.65 gives 1469.
                height = (int) (mController.getAvailableHeight((Activity) context) * heightPercent);
            }
            mController.setHeight(height);

            // The options below are copied unchanged; animationStyle and themeStyle stay 0 unless
            // set, which ZTPDialog treats as none.
            mController.setCancelable(cancelable);
            mController.setCanceledOnTouchOutside(canceledOnTouchOutside);
            mController.setDimAmount(dimAmount);
            mController.setGravity(gravity);
            mController.setAnimationStyle(animationStyle);
            mController.setThemeResId(themeStyle);
            mController.setOnShowListener(onShowListener);
            mController.setOnViewCreatedListener(onViewCreatedListener);
            mController.setOnDestroyListener(onDestroyListener);
            mController.setOnItemClickListener(itemClickListener);
        }
    }
}
