/*
 * Gives typed access to the views of the fragment_main layout. A caller either inflates the layout
 * through one of the two inflate overloads or hands an already inflated tree to bind. Both paths
 * end in bind, which looks up fifteen child views by ID and stops at the first one it does not
 * find. Otherwise bind builds a holder whose final public fields point at those views. getRoot
 * returns the LinearLayout the tree was bound from, so the layout's top element must be a
 * LinearLayout.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import cn.obvatra.zhongtong.R;

import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;
import com.brivitro.oldbase.component.PowerfulEditText;

import in.srain.cube.views.ptr.PtrFrameLayout;

public final class FragmentMainBinding implements ViewBinding {
  /**
   * Top view of the bound tree; kept private and exposed through getRoot, which returns the
   * narrower LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is final and set once in the constructor from a lookup that bind has
   * already checked for null, so callers can use the fields without null checks.
   */
  @NonNull
  public final Banner banner;

  /**
   * Bound from the view with ID cv_order; if that view is missing, the error reports the name
   * cvOrder, not cardOrder.
   */
  @NonNull
  public final CardView cardOrder;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final PowerfulEditText etBill;

  @NonNull
  public final ImageView igMsg;

  @NonNull
  public final ImageView igScan;

  @NonNull
  public final PtrFrameLayout ptr;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvFreight;

  @NonNull
  public final TextView tvProductServer;

  @NonNull
  public final TextView tvSiteSearch;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private FragmentMainBinding(@NonNull LinearLayout rootView, @NonNull Banner banner,
      @NonNull CardView cardOrder, @NonNull CardView cardSearch, @NonNull PowerfulEditText etBill,
      @NonNull ImageView igMsg, @NonNull ImageView igScan, @NonNull PtrFrameLayout ptr,
      @NonNull NestedScrollView scroll, @NonNull TabLayout tab, @NonNull LinearLayout toolbar,
      @NonNull TextView tvCustomer, @NonNull TextView tvFreight, @NonNull TextView tvProductServer,
      @NonNull TextView tvSiteSearch, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.banner = banner;
    this.cardOrder = cardOrder;
    this.cardSearch = cardSearch;
    this.etBill = etBill;
    this.igMsg = igMsg;
    this.igScan = igScan;
    this.ptr = ptr;
    this.scroll = scroll;
    this.tab = tab;
    this.toolbar = toolbar;
    this.tvCustomer = tvCustomer;
    this.tvFreight = tvFreight;
    this.tvProductServer = tvProductServer;
    this.tvSiteSearch = tvSiteSearch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): with no parent, the root gets no layout params
   * from a container and is not attached.
   */
  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so root is always the inflated layout's own top
    // view rather than parent; parent, when given, only supplies layout params here, and the view
    // is added by hand below.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Uses the same lookups as a caller binding an existing tree, so the inflate and bind paths
    // check the views the same way.
    return bind(root);
  }

  /**
   * Lookups run in a fixed order, and findViewById searches rootView and its descendants. The
   * first missing ID stops binding, so only that one is named even if others are also absent.
   */
  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Name of the view being looked up; reported if it is missing.
    String missingId;
    // Labeled block: each failed lookup breaks out of it, skips the return and reaches the throw
    // with missingId still naming the view just searched. For example, if banner is found but
    // cv_order is not, missingId is "cvOrder" and the message ends with that name.
    missingId: {
      missingId = "banner";
      Banner banner = rootView.findViewById(R.id.banner);
      if (banner == null) {
        break missingId;
      }

      missingId = "cvOrder";
      CardView cvOrder = rootView.findViewById(R.id.cv_order);
      if (cvOrder == null) {
        break missingId;
      }

      missingId = "cvSearch";
      CardView cvSearch = rootView.findViewById(R.id.cv_search);
      if (cvSearch == null) {
        break missingId;
      }

      missingId = "etBill";
      PowerfulEditText etBill = rootView.findViewById(R.id.et_bill);
      if (etBill == null) {
        break missingId;
      }

      missingId = "igMsg";
      ImageView igMsg = rootView.findViewById(R.id.ig_msg);
      if (igMsg == null) {
        break missingId;
      }

      missingId = "igScan";
      ImageView igScan = rootView.findViewById(R.id.ig_scan);
      if (igScan == null) {
        break missingId;
      }

      missingId = "ptr";
      PtrFrameLayout ptr = rootView.findViewById(R.id.ptr);
      if (ptr == null) {
        break missingId;
      }

      missingId = "scroll";
      NestedScrollView scroll = rootView.findViewById(R.id.scroll);
      if (scroll == null) {
        break missingId;
      }

      missingId = "tab";
      TabLayout tab = rootView.findViewById(R.id.tab);
      if (tab == null) {
        break missingId;
      }

      missingId = "toolbar";
      LinearLayout toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      missingId = "tvCustomer";
      TextView tvCustomer = rootView.findViewById(R.id.tv_customer);
      if (tvCustomer == null) {
        break missingId;
      }

      missingId = "tvFreight";
      TextView tvFreight = rootView.findViewById(R.id.tv_freight);
      if (tvFreight == null) {
        break missingId;
      }

      missingId = "tvProductServer";
      TextView tvProductServer = rootView.findViewById(R.id.tv_product_server);
      if (tvProductServer == null) {
        break missingId;
      }

      missingId = "tvSiteSearch";
      TextView tvSiteSearch = rootView.findViewById(R.id.tv_site_search);
      if (tvSiteSearch == null) {
        break missingId;
      }

      missingId = "viewPager";
      ViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new FragmentMainBinding((LinearLayout) rootView, banner, cvOrder, cvSearch, etBill,
          igMsg, igScan, ptr, scroll, tab, toolbar, tvCustomer, tvFreight, tvProductServer,
          tvSiteSearch, viewPager);
    }
    // Reached only via break, so missingId is always assigned here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
