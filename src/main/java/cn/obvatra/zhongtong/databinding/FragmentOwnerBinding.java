/*
 * Binds the fragment_owner layout, whose top element is a RelativeLayout, to typed fields. Either
 * inflate overload inflates the layout and calls bind, which looks up each child by ID in a fixed
 * order and throws on the first miss. Two entries, login and loginOut, are handled differently.
 * bind finds their root views and passes them to MyLoginBinding.bind and MyLoginOutBinding.bind,
 * then stores the returned bindings instead of the raw views. Callers therefore reach those parts
 * through the nested binding fields.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

public final class FragmentOwnerBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type; getRoot returns it as such.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAdress;

  @NonNull
  public final LinearLayout llBill;

  @NonNull
  public final LinearLayout llCourier;

  @NonNull
  public final LinearLayout llExpress;

  @NonNull
  public final LinearLayout llIntegration;

  @NonNull
  public final LinearLayout llMember;

  @NonNull
  public final LinearLayout llPrinter;

  @NonNull
  public final LinearLayout llRealName;

  @NonNull
  public final LinearLayout llUserInfo;

  /**
   * Nested binding for the view with ID login, produced by MyLoginBinding.bind rather than held as
   * a plain View.
   */
  @NonNull
  public final MyLoginBinding login;

  /**
   * Nested binding for the view with ID login_out, produced by MyLoginOutBinding.bind.
   */
  @NonNull
  public final MyLoginOutBinding loginOut;

  @NonNull
  public final TextView tvBill;

  @NonNull
  public final TextView tvInfoCompleteness;

  @NonNull
  public final TextView tvRealName;

  /**
   * Private; bind is the only caller and passes only non-null views and nested bindings.
   */
  private FragmentOwnerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llAdress,
      @NonNull LinearLayout llBill, @NonNull LinearLayout llCourier,
      @NonNull LinearLayout llExpress, @NonNull LinearLayout llIntegration,
      @NonNull LinearLayout llMember, @NonNull LinearLayout llPrinter,
      @NonNull LinearLayout llRealName, @NonNull LinearLayout llUserInfo,
      @NonNull MyLoginBinding login, @NonNull MyLoginOutBinding loginOut,
      @NonNull TextView tvBill, @NonNull TextView tvInfoCompleteness,
      @NonNull TextView tvRealName) {
    this.rootView = rootView;
    this.llAdress = llAdress;
    this.llBill = llBill;
    this.llCourier = llCourier;
    this.llExpress = llExpress;
    this.llIntegration = llIntegration;
    this.llMember = llMember;
    this.llPrinter = llPrinter;
    this.llRealName = llRealName;
    this.llUserInfo = llUserInfo;
    this.login = login;
    this.loginOut = loginOut;
    this.tvBill = tvBill;
    this.tvInfoCompleteness = tvInfoCompleteness;
    this.tvRealName = tvRealName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOwnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOwnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout's own RelativeLayout root. parent,
    // when given, only supplies layout params until addView below, which needs parent to be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Nine LinearLayouts are checked first, then the two included views, then three TextViews; the
   * first missing one ends binding with its name in the exception.
   */
  @NonNull
  public static FragmentOwnerBinding bind(@NonNull View rootView) {
    // Name of the view being looked up; reported if it is missing.
    String missingId;
    missingId: {
      missingId = "llAdress";
      LinearLayout llAdress = rootView.findViewById(R.id.ll_adress);
      if (llAdress == null) {
        break missingId;
      }

      missingId = "llBill";
      LinearLayout llBill = rootView.findViewById(R.id.ll_bill);
      if (llBill == null) {
        break missingId;
      }

      missingId = "llCourier";
      LinearLayout llCourier = rootView.findViewById(R.id.ll_courier);
      if (llCourier == null) {
        break missingId;
      }

      missingId = "llExpress";
      LinearLayout llExpress = rootView.findViewById(R.id.ll_express);
      if (llExpress == null) {
        break missingId;
      }

      missingId = "llIntegration";
      LinearLayout llIntegration = rootView.findViewById(R.id.ll_integration);
      if (llIntegration == null) {
        break missingId;
      }

      missingId = "llMember";
      LinearLayout llMember = rootView.findViewById(R.id.ll_member);
      if (llMember == null) {
        break missingId;
      }

      missingId = "llPrinter";
      LinearLayout llPrinter = rootView.findViewById(R.id.ll_printer);
      if (llPrinter == null) {
        break missingId;
      }

      missingId = "llRealName";
      LinearLayout llRealName = rootView.findViewById(R.id.ll_real_name);
      if (llRealName == null) {
        break missingId;
      }

      missingId = "llUserInfo";
      LinearLayout llUserInfo = rootView.findViewById(R.id.ll_user_info);
      if (llUserInfo == null) {
        break missingId;
      }

      missingId = "login";
      View login = rootView.findViewById(R.id.login);
      if (login == null) {
        break missingId;
      }
      // The nested bind runs as soon as its view is found, before any later lookup. If it throws,
      // the exception leaves this method directly rather than through the missing-ID throw below.
      MyLoginBinding loginBinding = MyLoginBinding.bind(login);

      missingId = "loginOut";
      View loginOut = rootView.findViewById(R.id.login_out);
      if (loginOut == null) {
        break missingId;
      }
      // Same order for login_out: the nested bind is called only once its view has been found.
      MyLoginOutBinding loginOutBinding = MyLoginOutBinding.bind(loginOut);

      missingId = "tvBill";
      TextView tvBill = rootView.findViewById(R.id.tv_bill);
      if (tvBill == null) {
        break missingId;
      }

      missingId = "tvInfoCompleteness";
      TextView tvInfoCompleteness = rootView.findViewById(R.id.tv_info_completeness);
      if (tvInfoCompleteness == null) {
        break missingId;
      }

      missingId = "tvRealName";
      TextView tvRealName = rootView.findViewById(R.id.tv_real_name);
      if (tvRealName == null) {
        break missingId;
      }

      // Reached once all fourteen lookups succeed; the cast throws ClassCastException if rootView
      // is not a RelativeLayout.
      return new FragmentOwnerBinding((RelativeLayout) rootView, llAdress, llBill, llCourier,
          llExpress, llIntegration, llMember, llPrinter, llRealName, llUserInfo, loginBinding,
          loginOutBinding, tvBill, tvInfoCompleteness, tvRealName);
    }
    // missingId always holds the name of the lookup that failed, for example "loginOut" when
    // login_out is absent but all earlier views exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
