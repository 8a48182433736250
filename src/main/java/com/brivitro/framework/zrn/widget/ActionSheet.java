/*
 * Builds a bottom sheet as a Dialog holding a vertical list of TextView rows: an optional grey
 * title row, one black row per action and a final cancel row. The setters only store values and
 * return this for chaining. Nothing is built until show, and each call to show creates a fresh
 * dialog. Tapping an action dismisses the dialog, then reports the item's title and list index to
 * the listener.
 */
package com.brivitro.framework.zrn.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作菜单: 标题、操作项和取消
 */
public class ActionSheet {

    @Keep
    public static class Item {
        public String title;
    }

    public interface OnActionClickListener {
        void onActionClick(String title, int buttonIndex);
    }

    private final Activity activity;
    private String title;
    /**
     * The list starts empty, so show with no actions still gives a cancel row. setActions stores
     * the caller's list itself, and that list must not be null when show runs.
     */
    private List<Item> actions = new ArrayList<>();
    private OnActionClickListener listener;

    public ActionSheet(Activity activity) {
        this.activity = activity;
    }

    public ActionSheet setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionSheet setActions(List<Item> actions) {
        this.actions = actions;
        return this;
    }

    public ActionSheet setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            content.addView(newRow(title, Color.GRAY));
        }
        for (int i = 0; i < actions.size(); i++) {
            final Item item = actions.get(i);
            // The index is copied to a final local so each click listener reports its own
            // position. It counts actions only, so the title row does not shift it.
            final int index = i;
            TextView row = newRow(item.title, Color.BLACK);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the sheet is already
                    // closed whatever the listener does next.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onActionClick(item.title, index);
                    }
                }
            });
            content.addView(row);
        }
        // Cancel uses the platform's localised cancel string and only dismisses the dialog; the
        // listener is never told.
        TextView cancel = newRow(activity.getString(android.R.string.cancel), Color.BLACK);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        content.addView(cancel);
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // The window is full width, anchored to the bottom by setGravity, and its height wraps
            // the rows.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private TextView newRow(String text, int color) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        // This converts 14dp to pixels with truncation and no rounding. At density 3.0 it gives
        // 42px, and at density 2.625 it gives 36.75, truncated to 36.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }
}
