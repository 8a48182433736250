/*
 * Binds the activity_reset_pass layout, exposing its two PowerfulEditText fields and a TextView.
 * inflate builds the tree and defers to bind, which resolves the three IDs in order. bind builds
 * the instance only when every one is found; otherwise it throws a NullPointerException naming the
 * first missing ID.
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

import com.brivitro.oldbase.component.PowerfulEditText;

public final class ActivityResetPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PowerfulEditText etNewPass;

  @NonNull
  public final PowerfulEditText etPass;

  @NonNull
  public final TextView tvSure;

  private ActivityResetPassBinding(@NonNull LinearLayout rootView,
      @NonNull PowerfulEditText etNewPass, @NonNull PowerfulEditText etPass,
      @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.etNewPass = etNewPass;
    this.etPass = etPass;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root the parent's layout params without
    // adding it; addView below does the adding only when asked.
    View root = inflater.inflate(R.layout.activity_reset_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPassBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      // etNewPass is looked up before etPass, so if both are missing the message names etNewPass.
      PowerfulEditText etNewPass = rootView.findViewById(R.id.et_new_pass);
      if (etNewPass == null) {
        missingId = "etNewPass";
        break missingId;
      }

      PowerfulEditText etPass = rootView.findViewById(R.id.et_pass);
      if (etPass == null) {
        missingId = "etPass";
        break missingId;
      }

      TextView tvSure = rootView.findViewById(R.id.tv_sure);
      if (tvSure == null) {
        missingId = "tvSure";
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ActivityResetPassBinding((LinearLayout) rootView, etNewPass, etPass, tvSure);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
