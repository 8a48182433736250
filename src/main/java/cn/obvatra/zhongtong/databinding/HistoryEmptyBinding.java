/*
 * Wraps the history_empty layout, which exposes no child views, so the binding only hands back its
 * LinearLayout root.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class HistoryEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private HistoryEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated tree goes straight to bind, which checks nothing except the root itself.
    View root = inflater.inflate(R.layout.history_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryEmptyBinding bind(@NonNull View rootView) {
    // With no children to look up, the only checks are this explicit null test, whose message is
    // "rootView", and the cast below, which throws ClassCastException unless the root is a
    // LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new HistoryEmptyBinding((LinearLayout) rootView);
  }
}
