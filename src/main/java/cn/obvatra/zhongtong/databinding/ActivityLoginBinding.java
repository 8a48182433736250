/*
 * Wraps the activity_login layout: a LinearLayout root with two TextViews, a material TabLayout
 * and a ViewPager. Both inflate overloads end in bind, which resolves the four children by ID in
 * order. It throws a NullPointerException naming the first absent one, so a built binding has
 * every field set. This class only finds the views; it does not link the TabLayout to the
 * ViewPager.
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
import androidx.viewpager.widget.ViewPager;

import cn.obvatra.zhongtong.R;

import com.google.android.material.tabs.TabLayout;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView qqLogin;

  @NonNull
  public final TextView weixinLogin;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityLoginBinding(@NonNull LinearLayout root, @NonNull TextView qqLogin,
      @NonNull TextView weixinLogin, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.root = root;
    this.qqLogin = qqLogin;
    this.weixinLogin = weixinLogin;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent only provides layout parameters. The explicit add below
    // attaches and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the name of the first view that is missing.
    int id;
    String missingId;
    missingId: {
      // Whatever its ID name, ig_qq_login must be a TextView in the layout, as must
      // ig_weixin_login. Another class makes the typed assignment throw ClassCastException.
      id = R.id.ig_qq_login;
      missingId = "igQqLogin";
      TextView qqLogin = rootView.findViewById(id);
      if (qqLogin == null) {
        break missingId;
      }

      id = R.id.ig_weixin_login;
      missingId = "igWeixinLogin";
      TextView weixinLogin = rootView.findViewById(id);
      if (weixinLogin == null) {
        break missingId;
      }

      // The reported name is the ID name tab, not the field name tabLayout.
      id = R.id.tab;
      missingId = "tab";
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, qqLogin, weixinLogin, tabLayout,
          viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
