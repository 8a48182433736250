/*
 * A centred 280dp panel with a title, a progress bar, a size readout and an optional cancel
 * button. It receives download events as a DownloadListener and mirrors them onto a dialog
 * attached with setDialog. Events may arrive off the main thread, so progress and failure handling
 * are posted to a main-looper Handler before any view is touched. Every update is ignored until a
 * dialog is attached. The dialog is dismissed on success, on failure, at 100 percent, or when
 * cancel is tapped. Title and cancel visibility are stored by their setters and applied in
 * dispatchDraw after invalidate requests a redraw.
 */
package com.brivitro.framework.upgrade.download;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.brivitro.framework.tools.ScreenUtil;
import com.brivitro.framework.zdialog.ZTPDialogInterface;
import com.brivitro.framework.upgrade.R;
import com.brivitro.framework.upgrade.util.UpgradeUtils;
import com.brivitro.framework.upgrade.UpgradeManager;
import listener.DownloadListener;

import java.io.File;
import java.text.DecimalFormat;

/**
 * @description 下载进度自定义View
 * 1,进度控制，
 * 2，取消下载
 */
public class DownloadProgressView extends LinearLayout implements DownloadListener {
    protected static final int MAX_PROGRESS = 100;
    private ZTPDialogInterface dialog;
    private TextView progressText;
    private TextView cancelButton;
    private ProgressBar progressBar;
    private static DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private String title;
    private TextView titleView;
    final Handler handler = new Handler(Looper.getMainLooper());

    private boolean showCancel;

    /**
     * The file argument is not used; success only closes the dialog.
     */
    protected void dismissDialog(File file) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Reached on the main thread through the handler post in onProgress.
     */
    protected void notifyProgress(int progress, long current, long total) {
        Log.d("progressbra--", this.toString() + "<>" + progress);
        updateProgress(progress, current, total);
    }

    public DownloadProgressView(Context context) {
        super(context);
        initView(context);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DownloadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.progressbar);
        cancelButton = view.findViewById(R.id.cancel_download);
        progressText = view.findViewById(R.id.tv_progress);
        titleView = view.findViewById(R.id.tv_title);
        initCancelButton();
    }

    private Context context;

    private void initView(Context context) {
        this.context = context;
        // Inflated with no parent, so layout params are set below: 280dp wide and centred inside
        // this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.download_progress, null);
        LayoutParams params = new LayoutParams(ScreenUtil.dp2px(280.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        addView(view);
        bindViews(view);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    private void updateProgress(int progress, long current, long total) {
        // With no dialog nothing is drawn. Because cancel sets dialog to null, later updates
        // become no-ops.
        if (dialog == null) {
            return;
        }
        progressBar.setProgress(progress);
        // Bytes are shown in MiB with two decimals. For example, 5242880 of 10485760 bytes reads
        // "5.00M/10.00M".
        String currtentSize = decimalFormat.format(current / (1024.0f * 1024.0f)) + "M";
        String totalsize = decimalFormat.format(total / (1024.0f * 1024.0f)) + "M";
        String str = currtentSize + "/" + totalsize;
        progressText.setText(str);
        progressBar.setProgress(progress);
        // onProgress filters out 100 before posting, so this branch runs only when notifyProgress
        // is called with 100 by other code.
        if (progress == MAX_PROGRESS) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    /**
     * 下载成功
     *
     * @param file
     */
    @Override
    public void onSuccess(File file) {
        dismissDialog(file);
    }

    /**
     * 下载进度
     * @param progress
     * @param currentBytes
     * @param totalBytes
     */
    @Override
    public void onProgress(int progress, long currentBytes, long totalBytes) {
        // Skips events with an unknown size, no bytes yet or a negative percent, so the bar never
        // starts from a zero-byte reading.
        if (totalBytes <= 0 || currentBytes <= 0 || progress < 0) {
            return;
        }

        // Completion is left to onSuccess, which dismisses the dialog.
        if (progress == MAX_PROGRESS) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyProgress(progress, currentBytes, totalBytes);
            }
        });


    }

    /**
     * 下载失败
     *
     * @param callback
     * @param err
     */
    @Override
    public void onFailure(final callback.DownloadCallback callback, final String err) {
        Log.d(DownloadProgressView.class.getSimpleName(), err);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A failure that arrives before a dialog is attached, or after cancel, reports
                // nothing.
                if (  dialog!= null) {
                    if (callback != null) {
                        // Code 4 and this text match what DownloadCallback sends when no listener
                        // is set.
                        callback.onMessage(4, "网络连接异常,请重试");
                    } else {
                        UpgradeUtils.showToast(context,context.getString(R.string.try_again));
                    }
                    dialog.dismiss();
                }

            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Reapplied on each draw pass; a null or empty title leaves the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (showCancel) {
            cancelButton.setVisibility(VISIBLE);
        } else {
            cancelButton.setVisibility(GONE);
        }
    }

    public void initCancelButton() {
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels through the UpgradeManager singleton. Nulling dialog afterwards turns
                // later progress and failure events into no-ops.
                UpgradeManager.getInstance().onDestroy();
                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = null;
            }
        });

    }

    public void setCancelVisible(boolean cancelVisible) {
        showCancel = cancelVisible;
        invalidate();
    }

    public void setDialog(ZTPDialogInterface dialog) {
        this.dialog = dialog;
    }

    public void setTitle(String title) {
        this.title = title;
        invalidate();
    }
}
