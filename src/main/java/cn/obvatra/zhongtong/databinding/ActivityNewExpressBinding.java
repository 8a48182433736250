/*
 * Binds R.layout.activity_new_express, whose FrameLayout root holds one required FrameLayout
 * child, mFlContent, which bind resolves by ID and keeps in a final field.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ActivityNewExpressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout mFlContent;

  private ActivityNewExpressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout mFlContent) {
    this.rootView = rootView;
    this.mFlContent = mFlContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewExpressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewExpressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; a true attachToParent adds the root by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_new_express, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewExpressBinding bind(@NonNull View rootView) {
    // With a single view there is no missingId label; the name is passed straight into the
    // exception message.
    FrameLayout mFlContent = (FrameLayout) rootView.findViewById(R.id.mFlContent);
    if (mFlContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("mFlContent"));
    }

    // The root must itself be a FrameLayout, otherwise the cast throws ClassCastException.
    return new ActivityNewExpressBinding((FrameLayout) rootView, mFlContent);
  }
}
