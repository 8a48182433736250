/*
 * Base activity that fixes the order of page setup in onCreate: register in ActivityStack, read
 * login data, inflate getLayoutId, bind ButterKnife, apply ImmersionBar, create the view model,
 * then run the three init hooks. The view model type is found by walking superclasses up to the
 * parameterised BaseActivity. Once the model is made, its message LiveData is shown as toasts.
 * onDestroy undoes the stack entry and releases the view binding.
 */
package com.brivitro.oldbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brivitro.base.common.ActivityStack;
import com.brivitro.oldbase.viewmodel.BaseViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 旧版页面基类：布局由 getLayoutId 给出，视图由 ButterKnife 绑定。
 * The view model is made only when the subclass names its type argument; a raw subclass has none.
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends RxAppCompatActivity {

    /**
     * The view model is set before initView runs, so all three init hooks can use it when one was
     * created.
     */
    protected VM viewModel;

    private Unbinder unbinder;

    private long lastClickTime;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        readLoginMessage();
        // The layout is set before ButterKnife.bind, because the binding looks up its views inside
        // this layout.
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        initImmersionBar();
        initViewModel();
        initView(savedInstanceState);
        initData(savedInstanceState);
        initLoadView(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private void initViewModel() {
        Type type = getClass().getGenericSuperclass();
        // The loop climbs past plain subclasses. For Page extends Mid, where Mid extends
        // BaseActivity<LoginVM>, Page's superclass is the Class Mid, and Mid's generic superclass
        // is the ParameterizedType BaseActivity<LoginVM>. A raw subclass stops at
        // BaseActivity.class itself, which is not parameterised.
        while (type instanceof Class && type != BaseActivity.class) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        if (type instanceof ParameterizedType) {
            Type vmType = ((ParameterizedType) type).getActualTypeArguments()[0];
            // A type variable argument, as in a still-generic subclass, is not a Class, so no view
            // model is made.
            if (vmType instanceof Class) {
                // ViewModelProvider scopes the model to this activity, so a recreated activity
                // gets the same instance back and sets itself as its lifecycle provider again.
                viewModel = new ViewModelProvider(this).get((Class<VM>) vmType);
                viewModel.setLifecycleProvider(this);
                // This activity is the observer's owner, so toasts from the model stop once the
                // activity is destroyed.
                viewModel.message.observe(this, this::showToast);
            }
        }
    }

    /**
     * 读取登录前带来的信息（如登录后要打开的页面），在布局之前
     */
    protected void readLoginMessage() {
    }

    /**
     * 两次点击间隔不足 500ms 时为连点
     */
    protected boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // With the 500ms window, clicks at 1000ms and 1300ms make the second a double click, and
        // lastClickTime stays 1000. A click at 1600ms passes and becomes the new reference.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initLoadView(Bundle savedInstanceState) {
    }

    public void showToast(String message) {
        ToastUtils.showAppToast(this, message);
    }

    public void openActivity(Context context, Class<?> target) {
        // The new page is started from the given context, which need not be this activity.
        context.startActivity(new Intent(context, target));
    }

    public void setStatusBarLightMode() {
        // Dark status-bar icons suit pages with a light background.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public void hideSoftWindow(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view only supplies the window token, so any view in the focused window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the push in onCreate and runs before the binding is released and the
        // superclass finishes destroying.
        ActivityStack.getInstance().finishActivity(this);
        if (unbinder != null) {
            // The binder is null if onCreate stopped before the binding was made.
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
