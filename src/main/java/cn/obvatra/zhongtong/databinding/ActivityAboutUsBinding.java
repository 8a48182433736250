/*
 * Wraps the activity_about_us layout: a LinearLayout root with two TextViews, tvUpdate and
 * tvVersion. Both inflate overloads end in bind. bind can also be called on a view that was
 * inflated elsewhere. It looks up each child by ID in a fixed order and throws a
 * NullPointerException naming the first one not found. A binding is therefore only built when
 * every one of its views was found.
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

public final class ActivityAboutUsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView tvUpdate;

  @NonNull
  public final TextView tvVersion;

  private ActivityAboutUsBinding(@NonNull LinearLayout root, @NonNull TextView tvUpdate,
      @NonNull TextView tvVersion) {
    this.root = root;
    this.tvUpdate = tvUpdate;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching, so the parent only supplies layout
    // parameters. The add is done by hand below, and attachToParent true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.activity_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutUsBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.tv_update;
      missingId = "tvUpdate";
      TextView tvUpdate = rootView.findViewById(id);
      if (tvUpdate == null) {
        break missingId;
      }

      id = R.id.tv_version;
      missingId = "tvVersion";
      TextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      return new ActivityAboutUsBinding((LinearLayout) rootView, tvUpdate, tvVersion);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
