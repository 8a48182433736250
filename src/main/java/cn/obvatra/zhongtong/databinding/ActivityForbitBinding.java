/*
 * Wraps the activity_forbit layout, a LinearLayout root with one TextView bound as sure. With a
 * single child there is no labeled block: bind does one lookup and throws directly if tv_sure is
 * absent.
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

public final class ActivityForbitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView sure;

  private ActivityForbitBinding(@NonNull LinearLayout root, @NonNull TextView sure) {
    this.root = root;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityForbitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForbitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout parameters here. Attachment is done below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_forbit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForbitBinding bind(@NonNull View rootView) {
    int id = R.id.tv_sure;
    TextView sure = rootView.findViewById(id);
    if (sure == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvSure"));
    }

    // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
    return new ActivityForbitBinding((LinearLayout) rootView, sure);
  }
}
