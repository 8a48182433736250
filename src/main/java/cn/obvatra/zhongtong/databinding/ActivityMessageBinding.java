/*
 * Binds the message screen layout to typed references for its tab strip, toolbar, left toolbar
 * title and view pager: inflate loads R.layout.activity_message and passes the root to bind, which
 * resolves the four children by ID and keeps them in final fields with the LinearLayout root. bind
 * is the only route to an instance, so each instance holds four non-null children.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.obvatra.zhongtong.R;

import com.google.android.material.tabs.TabLayout;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final FrameLayout toolbar;

  @NonNull
  public final TextView toolbarTitleLeft;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind has already checked every argument is non-null.
   */
  private ActivityMessageBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tab,
      @NonNull FrameLayout toolbar, @NonNull TextView toolbarTitleLeft,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tab = tab;
    this.toolbar = toolbar;
    this.toolbarTitleLeft = toolbarTitleLeft;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so the layout root comes back rather than the
    // parent; attachment, if asked for, is the addView below.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is not found.
    String missingId;
    // Lookups run tab, toolbar, toolbarTitleLeft, viewPager; the first null breaks out with
    // missingId holding that name, so a missing toolbar_title_left gives "Missing required view
    // with ID: toolbarTitleLeft".
    missingId: {
      missingId = "tab";
      TabLayout tab = (TabLayout) rootView.findViewById(R.id.tab);
      if (tab == null) {
        break missingId;
      }

      missingId = "toolbar";
      FrameLayout toolbar = (FrameLayout) rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      missingId = "toolbarTitleLeft";
      TextView toolbarTitleLeft = (TextView) rootView.findViewById(R.id.toolbar_title_left);
      if (toolbarTitleLeft == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a LinearLayout.
      return new ActivityMessageBinding((LinearLayout) rootView, tab, toolbar, toolbarTitleLeft,
          viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
