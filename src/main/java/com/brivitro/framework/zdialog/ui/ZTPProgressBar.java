/*
 * Shows a modal loading dialog through ZTPDialog and lets the caller close it later. The static
 * create methods all funnel into createFull. It sets a fixed loading layout, a 0.5 dim, the cancel
 * flag and a callback that writes the optional message into the layout's text view. It then builds
 * and shows the dialog in one step and keeps the dialog reference so dismiss can close it.
 */
package com.brivitro.framework.zdialog.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.brivitro.framework.zdialog.R;
import com.brivitro.framework.zdialog.ZTPDialog;
import com.brivitro.framework.zdialog.ZTPDialogInterface;
import com.brivitro.framework.zdialog.ZTPDialogSizeType;

public class ZTPProgressBar {
    /**
     * Receives the dialog's created content view so its widgets can be filled in.
     */
    public interface LoadingViewCallback {
        void onViewReady(View view);
    }

    private Context context;
    /**
     * Stays null until buildDialog runs, which is why dismiss checks it.
     */
    private ZTPDialog dialog;
    /**
     * Used for both back-press cancelling and touch-outside cancelling in buildDialog.
     */
    private boolean cancelable;
    private int layoutRes;
    private float dimAmount;
    private LoadingViewCallback listener;

    public ZTPProgressBar(Context context) {
        this.context = context;
    }

    /**
     * The setters are private and return this so only the static factories chain them; all of them
     * must run before buildDialog, which reads the fields once.
     */
    private ZTPProgressBar setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    private ZTPProgressBar setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    private ZTPProgressBar setListener(LoadingViewCallback listener) {
        this.listener = listener;
        return this;
    }

    private ZTPProgressBar setLayoutRes(@LayoutRes int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    private ZTPProgressBar buildDialog() {
        // show() runs at build time, so the dialog is already visible when a create method
        // returns, and the view callback is wired before it shows.
        this.dialog = new ZTPDialog.Builder(context)
                .setLayoutRes(layoutRes)
                .setWidthType(ZTPDialogSizeType.WRAP_CONTENT)
                .setOnViewCreatedListener(new ZTPDialogInterface.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated(ZTPDialogInterface dialogInterface, View view) {
                        // A null listener is tolerated here, though createFull always supplies
                        // one.
                        if (listener != null) {
                            listener.onViewReady(view);
                        }
                    }
                })
                .setCancelable(this.cancelable)
                .setCanceledOnTouchOutside(this.cancelable)
                .setDimAmount(this.dimAmount)
                .show();
        return this;
    }


    public static ZTPProgressBar create(Context context) {
        // Passes a null message and non-cancelable, so the layout keeps its own default text and
        // the dialog can only be closed through dismiss.
        return createWithMessage(context, null);
    }

    public static ZTPProgressBar createWithMessage(Context context, String message) {
        return createFull(context, message, false);
    }

    public static ZTPProgressBar createFull(Context context, final String message, boolean cancelable) {
        return new ZTPProgressBar(context)
                .setLayoutRes(R.layout.ztp_dialog2_loading_layout)
                .setListener(new LoadingViewCallback() {
                    @Override
                    public void onViewReady(View view) {
                        // A null or empty message leaves the layout text untouched; for example
                        // create(context) passes null and this branch is skipped.
                        if (!TextUtils.isEmpty(message)) {
                            TextView tvLoadingMsg = view.findViewById(R.id.tvLoadingMsg);
                            tvLoadingMsg.setText(message);
                        }
                    }
                })
                .setCancelable(cancelable)
                .setDimAmount(0.5f).buildDialog();
    }

    /**
     * Does nothing when no dialog was built, which only happens for an instance made with the
     * public constructor and never passed through a factory.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
