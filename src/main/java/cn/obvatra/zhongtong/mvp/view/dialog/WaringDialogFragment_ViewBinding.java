/*
 * Assigns the four text views of a WaringDialogFragment layout to its fields by ID; click handlers
 * are left to the fragment. unbind nulls those fields and the target, and throws if called twice.
 */
package cn.obvatra.zhongtong.mvp.view.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class WaringDialogFragment_ViewBinding implements Unbinder {
  private WaringDialogFragment target;

  @UiThread
  public WaringDialogFragment_ViewBinding(WaringDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an ID is absent or the view is not a TextView, so a
    // mismatched layout fails at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaringDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvCancel = null;
    target.mTvSubmit = null;
  }
}
