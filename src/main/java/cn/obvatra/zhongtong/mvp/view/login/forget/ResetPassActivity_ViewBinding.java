/*
 * Binds ResetPassActivity's views to its fields and routes their events into the activity, then
 * undoes all of it in unbind. The constructor looks up each view under the given root and stores
 * it in the target's field. It also keeps its own reference to each view and watcher, so unbind
 * can detach exactly what it attached. Text changes in et_pass and et_new_pass call monitorPhone
 * and monitorVerify, and clicks on tv_sure and the left toolbar item both go to onViewClicked.
 * unbind may run only once, after construction.
 */
package cn.obvatra.zhongtong.mvp.view.login.forget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public class ResetPassActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; null means the bindings were already
     * released.
     */
    private ResetPassActivity target;

    /**
     * Kept apart from the target's fields so unbind can still remove the watcher after those
     * fields are nulled.
     */
    private View etPassView;
    private TextWatcher etPassWatcher;
    private View etNewPassView;
    private TextWatcher etNewPassWatcher;
    private View tvSureView;
    private View toolbarTitleLeftView;

    /**
     * Uses the window's decor view as the search root, so every bound id must exist in the
     * activity's view tree.
     */
    @UiThread
    public ResetPassActivity_ViewBinding(ResetPassActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResetPassActivity_ViewBinding(final ResetPassActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if no view with this id is under source; the message names the
        // field and method for that error.
        view = Utils.findRequiredView(source, R.id.et_pass, "field 'etPass' and method 'monitorPhone'");
        target.etPass = Utils.castView(view, R.id.et_pass, "field 'etPass'", PowerfulEditText.class);
        etPassView = view;
        // Only onTextChanged forwards, passing its four arguments through unchanged and in order;
        // the other two callbacks do nothing.
        etPassWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(etPassWatcher);
        view = Utils.findRequiredView(source, R.id.et_new_pass, "field 'etNewPass' and method 'monitorVerify'");
        target.etNewPass = Utils.castView(view, R.id.et_new_pass, "field 'etNewPass'", PowerfulEditText.class);
        etNewPassView = view;
        etNewPassWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(etNewPassWatcher);
        view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'onViewClicked'");
        target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
        tvSureView = view;
        // ButterKnife's debouncing listener ignores further clicks until a re-enable posted to the
        // main thread has run, so a fast double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The toolbar item gets only a click handler; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.toolbar_title_left, "method 'onViewClicked'");
        toolbarTitleLeftView = view;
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
        // The field is nulled before anything else is cleared, so a second call throws instead of
        // touching the views again.
        ResetPassActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clears the target's view fields, then detaches each watcher and click listener so the
        // views stop calling back into the activity.
        target.etPass = null;
        target.etNewPass = null;
        target.tvSure = null;

        ((TextView) etPassView).removeTextChangedListener(etPassWatcher);
        etPassWatcher = null;
        etPassView = null;
        ((TextView) etNewPassView).removeTextChangedListener(etNewPassWatcher);
        etNewPassWatcher = null;
        etNewPassView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
        toolbarTitleLeftView.setOnClickListener(null);
        toolbarTitleLeftView = null;
    }
}
