/*
 * Exposes the LinearLayout and TextView children of a LinearLayout-rooted layout as final fields.
 * inflate turns the layout resource into views and passes the root to bind. bind returns the
 * holder only if both children are present, and otherwise throws naming the absent one.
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

public final class RealNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is declared as LinearLayout, so the view with id ll_real_name must be a
   * LinearLayout or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llRealName;

  @NonNull
  public final TextView tvRealName;

  private RealNameBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRealName,
      @NonNull TextView tvRealName) {
    this.rootView = rootView;
    this.llRealName = llRealName;
    this.tvRealName = tvRealName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation here never attaches. When attachToParent is true, addView attaches afterwards,
    // which requires the parent to be non-null.
    View root = inflater.inflate(R.layout.real_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealNameBinding bind(@NonNull View rootView) {
    // Breaks out with missingId naming the first view that was not found.
    String missingId;
    missingId: {
      missingId = "llRealName";
      LinearLayout llRealName = rootView.findViewById(R.id.ll_real_name);
      if (llRealName == null) {
        break missingId;
      }

      missingId = "tvRealName";
      TextView tvRealName = rootView.findViewById(R.id.tv_real_name);
      if (tvRealName == null) {
        break missingId;
      }

      return new RealNameBinding((LinearLayout) rootView, llRealName, tvRealName);
    }
    // For example, a layout without tv_real_name gives the message "Missing required view with ID:
    // tvRealName".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
