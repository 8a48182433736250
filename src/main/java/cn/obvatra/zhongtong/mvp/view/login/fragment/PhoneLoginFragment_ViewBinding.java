/*
 * Wires the phone-login fragment's layout to its fields and click and text handlers in the
 * constructor, and undoes all of it in unbind. The constructor writes found views straight into
 * the fragment's fields, so those fields must not be private. It also keeps the two edited views,
 * their watchers and the click views in its own fields, so unbind can detach them after the
 * fragment's fields are cleared. Construct once per inflated view and call unbind exactly once; a
 * second unbind throws.
 */
package cn.obvatra.zhongtong.mvp.view.login.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

/**
 * Binds the phone-login fragment's views and handlers.
 */
public class PhoneLoginFragment_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind uses null here to detect a repeat call.
     */
    private PhoneLoginFragment target;

    private View etPhoneView;
    private TextWatcher etPhoneWatcher;
    private View etVerifyView;
    private TextWatcher etVerifyWatcher;
    private View[] clickViews;

    @UiThread
    public PhoneLoginFragment_ViewBinding(final PhoneLoginFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the id is missing from the layout, and the quoted
        // text names what needed it.
        view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'monitorPhone'");
        target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", PowerfulEditText.class);
        etPhoneView = view;
        // Only onTextChanged is forwarded; the other two callbacks are no-ops, and the four
        // arguments pass through in the same order.
        etPhoneWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(etPhoneWatcher);
        // Same pattern as the phone field: edits to the code field go to monitorVerify.
        view = Utils.findRequiredView(source, R.id.et_verify, "field 'etVerify' and method 'monitorVerify'");
        target.etVerify = Utils.castView(view, R.id.et_verify, "field 'etVerify'", PowerfulEditText.class);
        etVerifyView = view;
        etVerifyWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(etVerifyWatcher);
        target.tvGetVerify = Utils.findRequiredViewAsType(source, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
        target.igImage = Utils.findRequiredViewAsType(source, R.id.ig_image, "field 'igImage'", ImageView.class);
        target.llImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
        target.etImage = Utils.findRequiredViewAsType(source, R.id.et_image, "field 'etImage'", PowerfulEditText.class);
        target.tvForgetPass = Utils.findRequiredViewAsType(source, R.id.tv_forget_pass, "field 'tvForgetPass'", TextView.class);
        target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
        target.ivChecked = Utils.findRequiredViewAsType(source, R.id.ivChecked, "field 'ivChecked'", ImageView.class);
        // All five clickable views call onViewClicked, which tells them apart by view id.
        clickViews = new View[]{
                Utils.findRequiredView(source, R.id.clAgree, "method 'onViewClicked'"),
                target.tvGetVerify, target.tvLogin, target.igImage, target.ivChecked};
        for (View clickView : clickViews) {
            // Each view gets its own debouncing listener, which drops repeat clicks that arrive
            // before it re-enables itself, so a double tap reaches onViewClicked once.
            clickView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @CallSuper
    @Override
    public void unbind() {
        PhoneLoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind hit the exception above.
        this.target = null;

        target.etPhone = null;
        target.etVerify = null;
        target.tvGetVerify = null;
        target.igImage = null;
        target.llImage = null;
        target.etImage = null;
        target.tvForgetPass = null;
        target.tvLogin = null;
        target.ivChecked = null;

        ((TextView) etPhoneView).removeTextChangedListener(etPhoneWatcher);
        etPhoneWatcher = null;
        etPhoneView = null;
        ((TextView) etVerifyView).removeTextChangedListener(etVerifyWatcher);
        etVerifyWatcher = null;
        etVerifyView = null;
        // Listeners are cleared through the saved array, which still holds the views after the
        // target fields were nulled; the clAgree view is reachable only this way.
        for (View clickView : clickViews) {
            clickView.setOnClickListener(null);
        }
        clickViews = null;
    }
}
