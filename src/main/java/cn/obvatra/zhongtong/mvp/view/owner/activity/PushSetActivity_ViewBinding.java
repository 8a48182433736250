/*
 * Binds PushSetActivity's toolbar texts and five switch views from the layout to its fields. It
 * forwards taps on the left toolbar text to onViewClicked through a debouncing listener. unbind
 * clears every field and the listener, and a second call throws.
 */
package cn.obvatra.zhongtong.mvp.view.owner.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.kyleduo.switchbutton.SwitchButton;

public class PushSetActivity_ViewBinding implements Unbinder {
  private PushSetActivity target;

  private View toolbarTitleLeftView;

  @UiThread
  public PushSetActivity_ViewBinding(PushSetActivity target) {
    // Uses the window's decor view as the search root, so every view must be in the activity's own
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushSetActivity_ViewBinding(final PushSetActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // This view is required, so a layout without toolbar_title_left fails here instead of leaving
    // a null field.
    view = Utils.findRequiredView(source, R.id.toolbar_title_left, "field 'toolbarTitleLeft' and method 'onViewClicked'");
    target.toolbarTitleLeft = Utils.castView(view, R.id.toolbar_title_left, "field 'toolbarTitleLeft'", TextView.class);
    toolbarTitleLeftView = view;
    // The tapped view is passed on as p0, which is what onViewClicked compares against the left
    // toolbar id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each switch is required and must be a SwitchButton, so a missing view or a different view
    // type fails while binding.
    target.swReceive = Utils.findRequiredViewAsType(source, R.id.sw_receive, "field 'swReceive'", SwitchButton.class);
    target.swTrans = Utils.findRequiredViewAsType(source, R.id.sw_trans, "field 'swTrans'", SwitchButton.class);
    target.swDispatch = Utils.findRequiredViewAsType(source, R.id.sw_dispatch, "field 'swDispatch'", SwitchButton.class);
    target.swSign = Utils.findRequiredViewAsType(source, R.id.sw_sign, "field 'swSign'", SwitchButton.class);
    target.swForbit = Utils.findRequiredViewAsType(source, R.id.sw_forbit, "field 'swForbit'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushSetActivity target = this.target;
    // A null target means bindings were already cleared, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarTitle = null;
    target.toolbarTitleLeft = null;
    target.swReceive = null;
    target.swTrans = null;
    target.swDispatch = null;
    target.swSign = null;
    target.swForbit = null;

    // The saved view reference lets the click listener be removed even though the field on the
    // activity has already been set to null.
    toolbarTitleLeftView.setOnClickListener(null);
    toolbarTitleLeftView = null;
  }
}
