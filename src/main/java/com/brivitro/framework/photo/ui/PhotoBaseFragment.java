/*
 * Base for picker screens: inflates the subclass layout, then, once the view exists, fetches the
 * activity-scoped view model and runs the subclass setup hooks in a fixed order.
 */
package com.brivitro.framework.photo.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * 选图页面的基类: 布局、视图、数据观察依次初始化；各页面共用所在 Activity 的 PhotoSelectVM
 */
public abstract class PhotoBaseFragment extends Fragment {

    protected FragmentActivity activity;
    protected View rootView;
    protected PhotoSelectVM selectVM;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; the cast fails otherwise.
        activity = (FragmentActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so every picker fragment and the host see the same instance and
        // its data.
        selectVM = new ViewModelProvider(activity).get(PhotoSelectVM.class);
        initViews();
        // Runs after initViews so that observers can update views that already exist.
        observeData();
        onAfterInit();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected void observeData() {
    }

    protected void onAfterInit() {
    }

    /**
     * 在当前页面之上叠加一个页面，返回键回到当前页面
     */
    protected void addFragment(int containerId, Fragment fragment) {
        // Using add rather than replace keeps the page below in place, and the back stack entry
        // lets Back pop just the new page.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).addToBackStack(null).commit();
    }
}
