/*
 * Finds the banner view in NewFunctionActivity's layout and assigns it to the activity's field,
 * and clears it on unbind.
 */
package cn.obvatra.zhongtong.mvp.view.owner.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

import com.youth.banner.Banner;

public class NewFunctionActivity_ViewBinding implements Unbinder {
  private NewFunctionActivity target;

  @UiThread
  public NewFunctionActivity_ViewBinding(NewFunctionActivity target) {
    // Searches from the decor view, so the banner must be in the activity's own layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewFunctionActivity_ViewBinding(NewFunctionActivity target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFunctionActivity target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
