/*
 * Connects SplashActivity's countdown text and splash image views to its fields and routes taps on
 * the countdown text to onViewClicked through a debouncing listener. unbind clears the fields and
 * listener, after which a second unbind throws.
 */
package cn.obvatra.zhongtong.mvp.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View tvTimeView;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Uses the window's decor view as the root, so both views must be in the activity's own
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once and kept, so the same instance can later have its click listener
    // removed.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    tvTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivSplash = Utils.findRequiredViewAsType(source, R.id.iv_splash, "field 'ivSplash'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivSplash = null;

    // Detaching the listener keeps the view from holding a reference back to the activity after
    // unbind.
    tvTimeView.setOnClickListener(null);
    tvTimeView = null;
  }
}
