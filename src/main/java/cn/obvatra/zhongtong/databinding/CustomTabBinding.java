/*
 * Wraps a small LinearLayout-rooted layout holding one TextView. bind looks that label up, and
 * inflate calls bind after creating the tree.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class CustomTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTag;

  private CustomTabBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the root itself; adding to parent afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomTabBinding bind(@NonNull View rootView) {
    // With only one child there is no labeled block; a missing tv_tag throws at once with the
    // tvTag name.
    int id = R.id.tv_tag;
    TextView tvTag = rootView.findViewById(id);
    if (tvTag == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvTag"));
    }
    // Requires a LinearLayout root, or the cast throws.
    return new CustomTabBinding((LinearLayout) rootView, tvTag);
  }
}
