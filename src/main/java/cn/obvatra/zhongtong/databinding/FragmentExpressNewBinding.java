/*
 * Binds the new express fragment layout, whose LinearLayout root holds a login FrameLayout, an
 * express LinearLayout, a TabLayout and a ViewPager2. inflate creates the tree from
 * R.layout.fragment_express_new, attaches it only when asked and passes it to bind. bind resolves
 * the four children in a fixed order and builds the binding only when every one is present;
 * otherwise it throws a NullPointerException naming the first absent id.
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
import androidx.viewpager2.widget.ViewPager2;

import cn.obvatra.zhongtong.R;

import com.google.android.material.tabs.TabLayout;

public final class FragmentExpressNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FrameLayout loginFrame;

  @NonNull
  public final LinearLayout expressLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentExpressNewBinding(@NonNull LinearLayout root, @NonNull FrameLayout loginFrame,
      @NonNull LinearLayout expressLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.loginFrame = loginFrame;
    this.expressLayout = expressLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentExpressNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExpressNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_express_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExpressNewBinding bind(@NonNull View rootView) {
    int id;
    String missingId;
    missingId: {
      id = R.id.mFlLogin;
      FrameLayout loginFrame = rootView.findViewById(id);
      if (loginFrame == null) {
        missingId = "mFlLogin";
        break missingId;
      }

      id = R.id.mLlExpress;
      LinearLayout expressLayout = rootView.findViewById(id);
      if (expressLayout == null) {
        missingId = "mLlExpress";
        break missingId;
      }

      id = R.id.mTb;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        missingId = "mTb";
        break missingId;
      }

      id = R.id.mVpContent;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        missingId = "mVpContent";
        break missingId;
      }

      return new FragmentExpressNewBinding((LinearLayout) rootView, loginFrame, expressLayout,
          tabLayout, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
