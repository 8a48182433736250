/*
 * Binds the main screen layout to its bottom bar and content pager: inflate loads
 * R.layout.activity_main and bind resolves bbl and content by ID, keeping both in final fields
 * with the LinearLayout root.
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
import cn.obvatra.zhongtong.mvp.view.custom.NoScrollViewPager;

import com.chaychan.library.BottomBarLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomBarLayout bbl;

  @NonNull
  public final NoScrollViewPager content;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull BottomBarLayout bbl,
      @NonNull NoScrollViewPager content) {
    this.rootView = rootView;
    this.bbl = bbl;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; when attachToParent is true the root is added by hand, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is not found.
    String missingId;
    // bbl is looked up first, so when both views are absent the exception names bbl, not content.
    missingId: {
      missingId = "bbl";
      BottomBarLayout bbl = (BottomBarLayout) rootView.findViewById(R.id.bbl);
      if (bbl == null) {
        break missingId;
      }

      missingId = "content";
      NoScrollViewPager content = (NoScrollViewPager) rootView.findViewById(R.id.content);
      if (content == null) {
        break missingId;
      }

      // Built only after both lookups succeed; the cast requires the root passed to bind to be a
      // LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, bbl, content);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
