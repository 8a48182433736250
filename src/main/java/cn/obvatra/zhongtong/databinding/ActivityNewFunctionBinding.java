/*
 * Binds R.layout.activity_new_function, a LinearLayout root with one required Banner child that
 * bind resolves by ID and keeps in a final field.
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

import com.youth.banner.Banner;

public final class ActivityNewFunctionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Banner banner;

  private ActivityNewFunctionBinding(@NonNull LinearLayout rootView, @NonNull Banner banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a true attachToParent adds the root via addView and then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_new_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewFunctionBinding bind(@NonNull View rootView) {
    Banner banner = (Banner) rootView.findViewById(R.id.banner);
    // A missing banner ID throws at once with its name, so no binding with a null banner can
    // exist.
    if (banner == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("banner"));
    }

    // Requires the bound root to be a LinearLayout, else ClassCastException.
    return new ActivityNewFunctionBinding((LinearLayout) rootView, banner);
  }
}
