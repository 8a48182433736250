/*
 * Wires ForbitActivity's six toolbar fields and the confirm button's click to the activity. The
 * constructor looks up each view in the given tree and attaches a debouncing listener to tv_sure
 * that forwards to onViewClicked. unbind, allowed once, nulls the fields and detaches that
 * listener.
 */
package cn.obvatra.zhongtong.mvp.view.order;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class ForbitActivity_ViewBinding implements Unbinder {
  private ForbitActivity target;

  /**
   * Kept only so unbind can remove the listener; the button itself is not a field on the activity.
   */
  private View sureView;

  @UiThread
  public ForbitActivity_ViewBinding(ForbitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForbitActivity_ViewBinding(final ForbitActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
    target.toolbarLeftImv = Utils.findRequiredViewAsType(source, R.id.toolbar_left_imv, "field 'toolbarLeftImv'", ImageView.class);
    target.toolbarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right, "field 'toolbarRight'", TextView.class);
    target.toolbarCheck = Utils.findRequiredViewAsType(source, R.id.toolbar_check, "field 'toolbarCheck'", AppCompatCheckBox.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    sureView = view;
    // The debouncing listener ignores taps that follow too quickly after one it has accepted, so a
    // fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on, so its id equals R.id.tv_sure and the activity's id check
        // passes.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForbitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarTitleLeft = null;
    target.toolbarLeftImv = null;
    target.toolbarRight = null;
    target.toolbarCheck = null;
    target.toolbar = null;

    // Detaching the listener drops the view's reference back to the activity.
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
