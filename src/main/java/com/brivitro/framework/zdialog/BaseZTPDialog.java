/*
 * Supplies the DialogFragment base that asks a subclass for a ready-built view in onCreateView,
 * ignoring the inflater and container it is given, and keeps that view so getContentView can
 * return it later.
 */
package com.brivitro.framework.zdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

abstract class BaseZTPDialog extends DialogFragment {

    private View contentView;

    protected View getContentView() {
        return contentView;
    }

    public abstract View createContentView();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.contentView = createContentView();
        return contentView;
    }
}
