/*
 * Binds a layout that exposes no children, only its LinearLayout root. inflate and bind produce a
 * holder whose single job is to return that root from getRoot.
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

public final class NetFailedEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private NetFailedEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetFailedEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetFailedEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately with addView, so the parent contributes layout params even
    // when the view is not attached.
    View root = inflater.inflate(R.layout.net_failed_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetFailedEmptyBinding bind(@NonNull View rootView) {
    // With no children to look up, the only checks are this explicit null test, which throws with
    // the message rootView, and the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NetFailedEmptyBinding((LinearLayout) rootView);
  }
}
