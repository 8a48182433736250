/*
 * Wraps the activity_express layout: a LinearLayout root containing another LinearLayout, a
 * FrameLayout and a plain View. Both inflate overloads end in bind, which looks up activity_web,
 * fl_content and progress_View in that order. It throws a NullPointerException naming the first
 * absent one, so every field of a built binding is non-null.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class ActivityExpressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout webLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final View progressView;

  private ActivityExpressBinding(@NonNull LinearLayout root, @NonNull LinearLayout webLayout,
      @NonNull FrameLayout contentLayout, @NonNull View progressView) {
    this.root = root;
    this.webLayout = webLayout;
    this.contentLayout = contentLayout;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityExpressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExpressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only supplies layout parameters. Attaching happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_express, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExpressBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.activity_web;
      missingId = "activityWeb";
      LinearLayout webLayout = rootView.findViewById(id);
      if (webLayout == null) {
        break missingId;
      }

      id = R.id.fl_content;
      missingId = "flContent";
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The resource ID has a capital V, progress_View, while the reported name is progressView. A
      // rename in the layout must keep R.id.progress_View in step.
      id = R.id.progress_View;
      missingId = "progressView";
      // Typed as View, so any widget class under that ID is accepted without a cast failure.
      View progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      return new ActivityExpressBinding((LinearLayout) rootView, webLayout, contentLayout,
          progressView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
