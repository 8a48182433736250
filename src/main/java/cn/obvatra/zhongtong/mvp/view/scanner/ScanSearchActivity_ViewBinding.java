/*
 * Connects the two ImageViews of ScanSearchActivity and sends their clicks to onViewClicked.
 * unbind reverses every step.
 */
package cn.obvatra.zhongtong.mvp.view.scanner;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvatra.zhongtong.R;

public class ScanSearchActivity_ViewBinding implements Unbinder {
  private ScanSearchActivity target;

  /**
   * Both views are kept so unbind can detach their listeners after the target's fields are
   * cleared.
   */
  private View viewIgLight;

  private View viewIgCamera;

  @UiThread
  public ScanSearchActivity_ViewBinding(ScanSearchActivity target) {
    // Without an explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanSearchActivity_ViewBinding(final ScanSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming the field and method when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.ig_light, "field 'igLight' and method 'onViewClicked'");
    target.igLight = Utils.castView(view, R.id.ig_light, "field 'igLight'", ImageView.class);
    viewIgLight = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not toggle the flash twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ig_camera, "field 'igCamera' and method 'onViewClicked'");
    target.igCamera = Utils.castView(view, R.id.ig_camera, "field 'igCamera'", ImageView.class);
    viewIgCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanSearchActivity target = this.target;
    // A second unbind call throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.igLight = null;
    target.igCamera = null;

    viewIgLight.setOnClickListener(null);
    viewIgLight = null;
    viewIgCamera.setOnClickListener(null);
    viewIgCamera = null;
  }
}
