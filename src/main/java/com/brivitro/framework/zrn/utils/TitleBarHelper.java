/*
 * Drives a TitleBar given at construction, setting its title, background, visibility and the
 * content of its left and right sides. Each side has three alternative presentations: a text
 * button, an icon, and a container of caller-supplied views. Each show method, and setLeftViews or
 * setRightViews, first makes exactly one of the three visible and then configures it. Most setters
 * return this so they can be chained, and they change content without touching visibility.
 */
package com.brivitro.framework.zrn.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.brivitro.framework.zrn.widget.TitleBar;

import java.util.List;

public class TitleBarHelper {

    @NonNull
    private final TitleBar titleBar;

    public TitleBarHelper(@NonNull TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    /**
     * Uses GONE rather than INVISIBLE so that the hidden parts take no space in the bar's layout.
     */
    private void setLeftVisibility(boolean text, boolean icon, boolean items) {
        titleBar.getLeftButton().setVisibility(text ? View.VISIBLE : View.GONE);
        titleBar.getLeftButtonIcon().setVisibility(icon ? View.VISIBLE : View.GONE);
        titleBar.getLeftContainer().setVisibility(items ? View.VISIBLE : View.GONE);
    }

    private void setRightVisibility(boolean text, boolean icon, boolean items) {
        titleBar.getRightButton().setVisibility(text ? View.VISIBLE : View.GONE);
        titleBar.getRightButtonIcon().setVisibility(icon ? View.VISIBLE : View.GONE);
        titleBar.getRightContainer().setVisibility(items ? View.VISIBLE : View.GONE);
    }

    public void clickLeftIcon() {
        // Fires whatever listener setLeftIconClickListener installed, as if the user had tapped
        // the icon. Nothing happens if no listener is set.
        titleBar.getLeftButtonIcon().performClick();
    }

    @NonNull
    public TitleBarHelper setLeftText(String text) {
        titleBar.getLeftButton().setText(text);
        return this;
    }

    public void showLeftText(String text, View.OnClickListener onClick) {
        setLeftVisibility(true, false, false);
        setLeftText(text).setLeftClickListener(onClick);
    }

    @NonNull
    public TitleBarHelper setLeftClickListener(View.OnClickListener onClick) {
        titleBar.getLeftButton().setOnClickListener(onClick);
        return this;
    }

    @NonNull
    public TitleBarHelper loadLeftIcon(String iconUrl) {
        // Glide loads the image asynchronously and ties the request to the title bar's context, so
        // the icon may appear after this method returns.
        Glide.with(titleBar.getContext()).load(iconUrl).into(titleBar.getLeftButtonIcon());
        return this;
    }

    @NonNull
    public TitleBarHelper setLeftIconClickListener(View.OnClickListener onClick) {
        titleBar.getLeftButtonIcon().setOnClickListener(onClick);
        return this;
    }

    @NonNull
    public TitleBarHelper setLeftIconSize(int width, int height) {
        // Mutates the icon's existing layout params, which must be non-null. Sizes are in pixels
        // or LayoutParams constants such as WRAP_CONTENT.
        ViewGroup.LayoutParams lp = titleBar.getLeftButtonIcon().getLayoutParams();
        lp.width = width;
        lp.height = height;
        titleBar.getLeftButtonIcon().setLayoutParams(lp);
        return this;
    }

    public void showLeftIcon(String iconUrl, int paddingStart, int paddingEnd, View.OnClickListener onClick) {
        setLeftVisibility(false, true, false);
        loadLeftIcon(iconUrl).setLeftIconSize(paddingStart, paddingEnd).setLeftIconClickListener(onClick);
    }

    public void setLeftViews(@NonNull List<View> items, final TitleBar.OnTitleBarItemClickListener onClick) {
        setLeftVisibility(false, false, true);
        // Clearing first makes repeated calls replace the items rather than append to them. Each
        // view must not already have another parent, or addView throws.
        titleBar.getLeftContainer().removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View view = items.get(i);
            // The loop index is copied into a final local so that each listener reports its own
            // position, 0 for the first view. A null onClick makes the clicks do nothing.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick != null) {
                        onClick.onItemClick(v, finalI);
                    }
                }
            });
            titleBar.getLeftContainer().addView(view);
        }
    }

    @NonNull
    public TitleBarHelper setRightText(String text) {
        titleBar.getRightButton().setText(text);
        return this;
    }

    public void showRightText(String text, View.OnClickListener onClick) {
        setRightVisibility(true, false, false);
        // setRightClickListener returns void, so it has to end the chain.
        setRightText(text).setRightClickListener(onClick);
    }

    public void setRightClickListener(View.OnClickListener onClick) {
        titleBar.getRightButton().setOnClickListener(onClick);
    }

    @NonNull
    public TitleBarHelper loadRightIcon(String iconUrl) {
        Glide.with(titleBar.getContext()).load(iconUrl).into(titleBar.getRightButtonIcon());
        return this;
    }

    @NonNull
    public TitleBarHelper setRightIconClickListener(View.OnClickListener onClick) {
        titleBar.getRightButtonIcon().setOnClickListener(onClick);
        return this;
    }

    @NonNull
    public TitleBarHelper setRightIconSize(int width, int height) {
        ViewGroup.LayoutParams lp = titleBar.getRightButtonIcon().getLayoutParams();
        lp.width = width;
        lp.height = height;
        titleBar.getRightButtonIcon().setLayoutParams(lp);
        return this;
    }

    public void showRightIcon(String iconUrl, int paddingStart, int paddingEnd, View.OnClickListener onClick) {
        setRightVisibility(false, true, false);
        loadRightIcon(iconUrl).setRightIconSize(paddingStart, paddingEnd).setRightIconClickListener(onClick);
    }

    public void setRightViews(@NonNull List<View> items, final TitleBar.OnTitleBarItemClickListener onClick) {
        setRightVisibility(false, false, true);
        // Same replace-then-add scheme as setLeftViews, with each view reporting its index to
        // onClick.
        titleBar.getRightContainer().removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            View view = items.get(i);
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClick != null) {
                        onClick.onItemClick(v, finalI);
                    }
                }
            });
            titleBar.getRightContainer().addView(view);
        }
    }

    @NonNull
    public TitleBarHelper setTitle(String title) {
        titleBar.getTitle().setText(title);
        return this;
    }

    @NonNull
    public TitleBarHelper setBackgroundColor(@ColorInt int color) {
        titleBar.setBackgroundColor(color);
        return this;
    }

    @NonNull
    public TitleBarHelper setVisible(boolean visible) {
        // GONE hides the whole bar, and it stops taking any layout space.
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
