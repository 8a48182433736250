/*
 * Generated binding for CancellationActivity. It sets mTitle to the toolbar title view and routes
 * clicks on the back arrow and next button to onViewClicked. The click views are kept only so that
 * unbind() can remove their listeners once; a second unbind() throws.
 */
package cn.obvatra.zhongtong.mvp.view.logout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class CancellationActivity_ViewBinding implements Unbinder {
  private CancellationActivity target;

  private View toolbarLeftView;

  private View nextView;

  @UiThread
  public CancellationActivity_ViewBinding(CancellationActivity target) {
    // Searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    CancellationActivity target = this.target;
    // A null target means the bindings were already cleared, so the call fails instead of touching
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;

    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }

  @UiThread
  public CancellationActivity_ViewBinding(final CancellationActivity target, View source) {
    this.target = target;

    View view;
    // The title needs no listener, so it is looked up and cast directly with no private view
    // field.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_title_left, "method 'onViewClicked'");
    toolbarLeftView = view;
    // Both click listeners call the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
