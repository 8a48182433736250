/*
 * Wires BusinessLoginActivity's fields and handlers to views found under a root view. Each
 * required view is looked up by id, cast to its field's type, and given a text watcher or click
 * listener that forwards to the activity. The view and watcher fields keep references so unbind
 * can remove exactly the listeners added here. Binding happens once, in the constructor. Unbind
 * may run at most once, and after it the activity's view fields are null.
 */
package cn.obvatra.businesses.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public class BusinessLoginActivity_ViewBinding implements Unbinder {
    private BusinessLoginActivity target;

    private View phoneView;
    private TextWatcher phoneWatcher;
    private View verifyView;
    private TextWatcher verifyWatcher;
    private View getVerifyView;
    private View loginView;
    private View checkedView;
    private View toolbarLeftView;
    private View agreeView;

    @UiThread
    public BusinessLoginActivity_ViewBinding(BusinessLoginActivity target) {
        // Uses the window's decor view as the root, so every bound id must be in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BusinessLoginActivity_ViewBinding(final BusinessLoginActivity target, View source) {
        this.target = target;

        View view;
        // Fails with an exception when the id is absent. The description string names the field
        // and method so the failure points to the binding.
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'monitorPhone'");
        target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", PowerfulEditText.class);
        phoneView = view;
        // Only onTextChanged forwards, passing start, before and count as TextWatcher defines
        // them; the before and after hooks do nothing.
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.monitorPhone(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);
        view = Utils.findRequiredView(source, R.id.et_verify, "field 'etVerify' and method 'monitorVerify'");
        target.etVerify = Utils.castView(view, R.id.et_verify, "field 'etVerify'", PowerfulEditText.class);
        verifyView = view;
        verifyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                target.monitorVerify(charSequence, i, i1, i2);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        ((TextView) view).addTextChangedListener(verifyWatcher);
        view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tvGetVerify' and method 'onViewClicked'");
        target.tvGetVerify = Utils.castView(view, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
        getVerifyView = view;
        // This listener drops a click that comes before the previous click's re-enable post has
        // run. That is separate from the activity's own isFastDoubleClick check.
        getVerifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        loginView = view;
        loginView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivChecked, "field 'ivChecked' and method 'onViewClicked'");
        target.ivChecked = Utils.castView(view, R.id.ivChecked, "field 'ivChecked'", ImageView.class);
        checkedView = view;
        checkedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_title_left,
                "field 'toolbarTitleLeft' and method 'onViewClicked'");
        target.toolbarTitleLeft = Utils.castView(view, R.id.toolbar_title_left,
                "field 'toolbarTitleLeft'", TextView.class);
        toolbarLeftView = view;
        toolbarLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound without a handler, so no view reference is kept for unbind.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title,
                "field 'toolbarTitle'", TextView.class);
        // clAgree has only a handler, so no activity field is set and only the listener reference
        // is kept.
        view = Utils.findRequiredView(source, R.id.clAgree, "method 'onViewClicked'");
        agreeView = view;
        agreeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BusinessLoginActivity target = this.target;
        // A second unbind throws here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeated call hits the check above.
        this.target = null;

        target.etPhone = null;
        target.etVerify = null;
        target.tvGetVerify = null;
        target.tvLogin = null;
        target.ivChecked = null;
        target.toolbarTitleLeft = null;
        target.toolbarTitle = null;

        ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
        // The watchers are removed before the fields are nulled. Otherwise a later text change
        // would reach updateLoginButton with etPhone already null.
        phoneWatcher = null;
        phoneView = null;
        ((TextView) verifyView).removeTextChangedListener(verifyWatcher);
        verifyWatcher = null;
        verifyView = null;
        // Clearing each click listener stops late clicks from reaching onViewClicked on an unbound
        // activity.
        getVerifyView.setOnClickListener(null);
        getVerifyView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        checkedView.setOnClickListener(null);
        checkedView = null;
        toolbarLeftView.setOnClickListener(null);
        toolbarLeftView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
    }
}
