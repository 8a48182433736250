/*
 * Binds the send_empty layout, whose LinearLayout root is the only view the binding keeps. Both
 * inflate overloads lead into bind, which rejects null and casts the view.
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

public final class SendEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  private SendEmptyBinding(@NonNull LinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SendEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SendEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the layout root even when a parent is given;
    // the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.send_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SendEmptyBinding bind(@NonNull View rootView) {
    // A null argument fails here with a message naming rootView instead of being stored as the
    // root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SendEmptyBinding((LinearLayout) rootView);
  }
}
