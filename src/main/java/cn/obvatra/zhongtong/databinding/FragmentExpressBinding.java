/*
 * Binds the express fragment layout: a LinearLayout root containing the activity_web LinearLayout,
 * the fl_content FrameLayout and a progress view. inflate creates the tree from
 * R.layout.fragment_express, adds it to the parent only on request and hands it to bind. bind
 * resolves the three children in order and throws a NullPointerException naming the first missing
 * one.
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

public final class FragmentExpressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout webContainer;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Held as a plain View, so the lookup accepts whatever widget type the layout uses for
   * progress_View.
   */
  @NonNull
  public final View progressView;

  private FragmentExpressBinding(@NonNull LinearLayout root, @NonNull LinearLayout webContainer,
      @NonNull FrameLayout contentFrame, @NonNull View progressView) {
    this.root = root;
    this.webContainer = webContainer;
    this.contentFrame = contentFrame;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentExpressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_express, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpressBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.activity_web;
      LinearLayout webContainer = rootView.findViewById(id);
      if (webContainer == null) {
        missingId = "activityWeb";
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        missingId = "flContent";
        break missingId;
      }

      id = R.id.progress_View;
      View progressView = rootView.findViewById(id);
      if (progressView == null) {
        missingId = "progressView";
        break missingId;
      }

      return new FragmentExpressBinding((LinearLayout) rootView, webContainer, contentFrame,
          progressView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
