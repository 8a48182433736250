/*
 * Binds the views of the verification-code login screen to fields on LoginByVerifyActivity and
 * routes their text, click and checkbox events to its handler methods. The two-argument
 * constructor looks up each required view under the source root and casts it into the matching
 * target field. For views that carry a listener, it also keeps the raw view (and any TextWatcher)
 * in a private field. unbind() then uses those fields to detach each listener and null every
 * reference. It must follow construction and may run only once, since a second call throws.
 */
package cn.obvatra.zhongtong.mvp.view.login.third;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

public class LoginByVerifyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first in unbind(), so it doubles as the "still bound" flag.
   */
  private LoginByVerifyActivity target;

  /**
   * Kept together with phoneWatcher because removeTextChangedListener needs the exact watcher
   * instance that was added.
   */
  private View phoneView;

  private TextWatcher phoneWatcher;

  private View verifyView;

  private TextWatcher verifyWatcher;

  /**
   * This field and the four below hold views that only need their click listener cleared in
   * unbind().
   */
  private View getVerifyView;

  private View nextView;

  private View imageView;

  /**
   * Held as a plain View, so unbind() casts it to CompoundButton to clear the checked-change
   * listener.
   */
  private View checkedView;

  private View passLoginView;

  private View toolbarLeftView;

  private View loginOptionView;

  @UiThread
  public LoginByVerifyActivity_ViewBinding(LoginByVerifyActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    LoginByVerifyActivity target = this.target;
    // Rejects a second unbind(); nulling target right after makes any later call take this branch.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views that belong to the discarded
    // layout.
    target.etPhone = null;
    target.etVerify = null;
    target.tvGetVerify = null;
    target.tvLogin = null;
    target.tvTip = null;
    target.etImage = null;
    target.igImage = null;
    target.llImage = null;
    target.ckChecked = null;

    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    ((TextView) verifyView).removeTextChangedListener(verifyWatcher);
    verifyWatcher = null;
    verifyView = null;
    getVerifyView.setOnClickListener(null);
    getVerifyView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    imageView.setOnClickListener(null);
    imageView = null;
    ((CompoundButton) checkedView).setOnCheckedChangeListener(null);
    checkedView = null;
    passLoginView.setOnClickListener(null);
    passLoginView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    loginOptionView.setOnClickListener(null);
    loginOptionView = null;
  }

  @UiThread
  public LoginByVerifyActivity_ViewBinding(final LoginByVerifyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'monitorPhone'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", PowerfulEditText.class);
    phoneView = view;
    // Only onTextChanged forwards to the activity, passing the text, start, before and count
    // arguments through unchanged; the other two callbacks do nothing.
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
    // Same pattern as the phone field: the verify input's changes go to monitorVerify.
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
    // The debouncing listener filters rapid repeat clicks before calling onViewClicked, which must
    // tell the source apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view with id tv_next is stored in the field named tvLogin.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvLogin' and method 'onViewClicked'");
    target.tvLogin = Utils.castView(view, R.id.tv_next, "field 'tvLogin'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no handler are fetched and cast in one step and need no private field, since
    // unbind() has no listener to remove from them.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.etImage = Utils.findRequiredViewAsType(source, R.id.et_image, "field 'etImage'", PowerfulEditText.class);
    view = Utils.findRequiredView(source, R.id.ig_image, "field 'igImage' and method 'onViewClicked'");
    target.igImage = Utils.castView(view, R.id.ig_image, "field 'igImage'", ImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'llImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ck_checked, "field 'ckChecked' and method 'onChecked'");
    target.ckChecked = Utils.castView(view, R.id.ck_checked, "field 'ckChecked'", CheckBox.class);
    checkedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onChecked(p1);
      }
    });
    // This view and the two after it have no field on the activity and are bound only for their
    // click listener.
    view = Utils.findRequiredView(source, R.id.pass_login, "method 'onViewClicked'");
    passLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_title_left, "method 'onViewClicked'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298231, "method 'onViewClicked'");
    loginOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
