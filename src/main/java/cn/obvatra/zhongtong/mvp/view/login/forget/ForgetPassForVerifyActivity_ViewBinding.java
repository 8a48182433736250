/*
 * Attaches ForgetPassForVerifyActivity's views to its fields, forwards text changes of the phone
 * and code fields to monitorPhone and monitorVerify, and sends clicks on get-code, next, captcha
 * image and close to onViewClicked. Each watched or clicked view is kept with its watcher so
 * unbind can detach exactly the listeners it added and clear the activity's fields.
 */
package cn.obvatra.zhongtong.mvp.view.login.forget;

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

public class ForgetPassForVerifyActivity_ViewBinding implements Unbinder {
  private ForgetPassForVerifyActivity target;

  private View phoneView;

  /**
   * Kept so unbind removes the same watcher instance that was added.
   */
  private TextWatcher phoneWatcher;

  private View verifyView;

  private TextWatcher verifyWatcher;

  private View getVerifyView;

  private View nextView;

  private View imageView;

  private View closeView;

  @UiThread
  public ForgetPassForVerifyActivity_ViewBinding(ForgetPassForVerifyActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassForVerifyActivity_ViewBinding(final ForgetPassForVerifyActivity target,
      View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout throws, with this text naming the binding.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'monitorPhone'");
    // castView checks that the found view is a PowerfulEditText before assigning it.
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", PowerfulEditText.class);
    phoneView = view;
    // Only onTextChanged is forwarded; the before and after hooks do nothing.
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.monitorPhone(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneWatcher);
    view = Utils.findRequiredView(source, R.id.et_verify, "field 'etVerify' and method 'monitorVerify'");
    target.etVerify = Utils.castView(view, R.id.et_verify, "field 'etVerify'", PowerfulEditText.class);
    verifyView = view;
    verifyWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.monitorVerify(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(verifyWatcher);
    view = Utils.findRequiredView(source, R.id.tv_get_verify, "field 'tvGetVerify' and method 'onViewClicked'");
    target.tvGetVerify = Utils.castView(view, R.id.tv_get_verify, "field 'tvGetVerify'", TextView.class);
    getVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tv_next view is stored in the activity's tvLogin field.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_next, "field 'tvLogin'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Optional lookup: if et_image is absent, the field is set to null and no listener is
    // attached.
    target.etImage = Utils.findOptionalViewAsType(source, R.id.et_image, "field 'etImage'", PowerfulEditText.class);
    view = Utils.findRequiredView(source, R.id.ig_image, "field 'igImage' and method 'onViewClicked'");
    target.igImage = Utils.castView(view, R.id.ig_image, "field 'igImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Also optional; ll_image gets a field only and no listener.
    target.llImage = Utils.findOptionalViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
    // The close icon gets a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.toolbar_title_left, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy so the activity's fields can still be cleared after this.target is
    // nulled.
    ForgetPassForVerifyActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so no view access is valid once unbind has
    // run.
    target.etPhone = null;
    target.etVerify = null;
    target.tvGetVerify = null;
    target.tvLogin = null;
    target.etImage = null;
    target.igImage = null;
    target.llImage = null;

    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    ((TextView) verifyView).removeTextChangedListener(verifyWatcher);
    verifyWatcher = null;
    verifyView = null;
    // Click listeners are cleared on the same views they were set on in the constructor.
    getVerifyView.setOnClickListener(null);
    getVerifyView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
