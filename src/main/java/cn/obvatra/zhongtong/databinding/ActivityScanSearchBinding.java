/*
 * Binds the activity_scan_search layout, whose root is a FrameLayout holding a FrameLayout and two
 * ImageViews. inflate produces the tree and passes its root to bind. bind looks up the three
 * children by ID in order and either returns a binding holding them or throws a
 * NullPointerException naming the first one absent.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ActivityScanSearchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * contentFrame is a separate FrameLayout found by R.id.content_frame, distinct from the root.
   */
  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ImageView igCamera;

  @NonNull
  public final ImageView igLight;

  private ActivityScanSearchBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull ImageView igCamera, @NonNull ImageView igLight) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.igCamera = igCamera;
    this.igLight = igLight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent, if any, only supplies layout params; addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanSearchBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      FrameLayout contentFrame = rootView.findViewById(R.id.content_frame);
      if (contentFrame == null) {
        missingId = "contentFrame";
        break missingId;
      }

      ImageView igCamera = rootView.findViewById(R.id.ig_camera);
      if (igCamera == null) {
        missingId = "igCamera";
        break missingId;
      }

      // igLight is checked last, so it is reported only when contentFrame and igCamera were both
      // found.
      ImageView igLight = rootView.findViewById(R.id.ig_light);
      if (igLight == null) {
        missingId = "igLight";
        break missingId;
      }

      // The root is cast to FrameLayout; a root of any other type throws ClassCastException.
      return new ActivityScanSearchBinding((FrameLayout) rootView, contentFrame, igCamera, igLight);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
