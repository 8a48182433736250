/*
 * Wires the cancel and submit views of a NewPrivacyPolicyDialogFragment layout to that fragment's
 * single onClick method, and detaches both listeners on unbind. No fields of the fragment are
 * assigned, so unbind only drops the references this object holds.
 */
package cn.obvatra.zhongtong.mvp.view.dialog;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public final class NewPrivacyPolicyDialogFragment_ViewBinding implements Unbinder {
  private NewPrivacyPolicyDialogFragment target;

  private View cancelView;

  private View submitView;

  @UiThread
  public NewPrivacyPolicyDialogFragment_ViewBinding(final NewPrivacyPolicyDialogFragment target,
      View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same local variable is reused for the second view; each view keeps its own listener
    // instance, and both forward to the same onClick.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks bindings as already released, so a second unbind throws instead of
    // touching views whose listeners were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
