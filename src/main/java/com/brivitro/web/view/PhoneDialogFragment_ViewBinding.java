/*
 * Binds the dialog's call and cancel text views from an inflated layout into the fragment's
 * fields, and clears them again. The constructor looks up tv_call and tv_cancel as TextView and
 * fails if either is absent or of another type. unbind works once; after it the target is null and
 * a second call throws.
 */
package com.brivitro.web.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivitro.web.R;

public class PhoneDialogFragment_ViewBinding implements Unbinder {
  private PhoneDialogFragment target;

  @UiThread
  public PhoneDialogFragment_ViewBinding(PhoneDialogFragment phoneDialogFragment, View view) {
    this.target = phoneDialogFragment;
    phoneDialogFragment.mTvCall = Utils.findRequiredViewAsType(view, R.id.tv_call, "field 'mTvCall'", TextView.class);
    phoneDialogFragment.mTvCancel = Utils.findRequiredViewAsType(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override // butterknife.Unbinder
  @CallSuper
  public void unbind() {
    // The target is cleared before the fields, so the state check on a second call sees null and
    // throws.
    PhoneDialogFragment phoneDialogFragment = this.target;
    if (phoneDialogFragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    phoneDialogFragment.mTvCall = null;
    phoneDialogFragment.mTvCancel = null;
  }
}
