/*
 * Abstract RxFragment base that inflates the layout from getLayoutId without attaching it to the
 * container, binds views with ButterKnife once the view exists and releases that binding before
 * the view is destroyed. It also offers short toasts through ToastUtils, starting an activity by
 * class, and an empty back-press hook that a host can call and subclasses can override.
 */
package com.brivitro.oldbase;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 旧版 Fragment 基类：布局由 getLayoutId 给出，视图由 ButterKnife 绑定。
 */
public abstract class BaseFragment extends RxFragment {

    private Unbinder unbinder;

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        // The check covers a fragment whose view was never created, where onViewCreated never
        // stored an Unbinder.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    public void showToast(String message) {
        ToastUtils.showAppToast(getContext(), message);
    }

    public void openActivity(Class<?> target) {
        // The intent carries only the target class, with no flags or extras, and is started from
        // this fragment.
        startActivity(new Intent(getContext(), target));
    }

    /**
     * 宿主页把返回键交给当前页时调用；默认什么也不做。
     */
    public void onBackPressed() {
    }
}
