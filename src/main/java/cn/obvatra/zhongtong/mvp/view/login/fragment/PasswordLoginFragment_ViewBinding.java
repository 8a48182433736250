/*
 * Binds PasswordLoginFragment's views under a caller-supplied root to its fields, forwards their
 * events into the fragment, and releases everything in unbind. The two input fields get text
 * watchers that call monitorPhone and monitorVerify. Four clickable views, including clAgree,
 * which has no field, all send clicks to onViewClicked, which tells them apart by id. The binding
 * keeps its own view and watcher references so unbind can detach them after the fragment's fields
 * are cleared. unbind may run only once.
 */
package cn.obvatra.zhongtong.mvp.view.login.fragment;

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

public class PasswordLoginFragment_ViewBinding implements Unbinder{
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private PasswordLoginFragment target;

    /**
     * Private copies of each bound view, needed because unbind nulls the fragment's fields before
     * removing listeners.
     */
    private View etAccountView;
    private TextWatcher etAccountWatcher;
    private View etPassView;
    private TextWatcher etPassWatcher;
    private View tvForgetPassView;
    private View ivCheckedView;
    private View tvLoginView;
    private View clAgreeView;

    @UiThread
    public PasswordLoginFragment_ViewBinding(final PasswordLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if et_account is missing under source, so the inflated layout
        // must contain every id used here.
        view = Utils.findRequiredView(source, R.id.et_account, "field 'etAccount' and method 'monitorPhone'");
        target.etAccount = Utils.castView(view, R.id.et_account, "field 'etAccount'", PowerfulEditText.class);
        etAccountView = view;
        // Only onTextChanged forwards its four arguments unchanged and in order; before and after
        // changes are ignored.
        etAccountWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                target.monitorPhone(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };
        ((TextView) view).addTextChangedListener(etAccountWatcher);
        view = Utils.findRequiredView(source, R.id.et_pass, "field 'etPass' and method 'monitorVerify'");
        target.etPass = Utils.castView(view, R.id.et_pass, "field 'etPass'", PowerfulEditText.class);
        etPassView = view;
        etPassWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
                target.monitorVerify(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        };
        ((TextView) view).addTextChangedListener(etPassWatcher);
        view = Utils.findRequiredView(source, R.id.tv_forget_pass, "field 'tvForgetPass' and method 'onViewClicked'");
        target.tvForgetPass = Utils.castView(view, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
        tvForgetPassView = view;
        // The debouncing listener drops further clicks until its posted re-enable runs, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivChecked, "field 'ivChecked' and method 'onViewClicked'");
        target.ivChecked = Utils.castView(view, R.id.ivChecked, "field 'ivChecked'", ImageView.class);
        ivCheckedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onViewClicked'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // clAgree gets a click handler only, since the fragment declares no field for it.
        view = Utils.findRequiredView(source, R.id.clAgree, "method 'onViewClicked'");
        clAgreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is cleared first, so a second unbind throws rather than detaching listeners
        // twice.
        PasswordLoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the fragment's view fields, then removes each watcher and click listener so the
        // views no longer call into the fragment.
        target.etAccount = null;
        target.etPass = null;
        target.tvForgetPass = null;
        target.ivChecked = null;
        target.tvLogin = null;

        ((TextView) etAccountView).removeTextChangedListener(etAccountWatcher);
        etAccountWatcher = null;
        etAccountView = null;
        ((TextView) etPassView).removeTextChangedListener(etPassWatcher);
        etPassWatcher = null;
        etPassView = null;
        tvForgetPassView.setOnClickListener(null);
        tvForgetPassView = null;
        ivCheckedView.setOnClickListener(null);
        ivCheckedView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        clAgreeView.setOnClickListener(null);
        clAgreeView = null;
    }

}
