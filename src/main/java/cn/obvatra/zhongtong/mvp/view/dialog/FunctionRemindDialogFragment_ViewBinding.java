/*
 * Connects a FunctionRemindDialogFragment to its inflated layout. The constructor assigns the
 * image view and hooks the confirm button to the fragment's onClick, and unbind clears both so the
 * views are no longer held. Unbind works once and throws on a second call.
 */
package cn.obvatra.zhongtong.mvp.view.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class FunctionRemindDialogFragment_ViewBinding implements Unbinder {
  private FunctionRemindDialogFragment target;

  private View affirmView;

  @UiThread
  public FunctionRemindDialogFragment_ViewBinding(final FunctionRemindDialogFragment target,
      View source) {
    this.target = target;

    target.ivRemind = Utils.findRequiredViewAsType(source, R.id.iv_remind, "field 'ivRemind'", ImageView.class);
    View view = Utils.findRequiredView(source, R.id.btn_affirm, "method 'onClick'");
    affirmView = view;
    // ButterKnife's debouncing listener drops clicks that arrive right after one it has handled,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FunctionRemindDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRemind = null;

    affirmView.setOnClickListener(null);
    affirmView = null;
  }
}
