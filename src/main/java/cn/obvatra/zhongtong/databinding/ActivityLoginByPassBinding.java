/*
 * Binds the password-login layout to typed view references: both inflate overloads load
 * R.layout.activity_login_by_pass and pass the root to bind, which looks up seven child views by
 * ID and keeps them in final fields beside the LinearLayout root. A caller that already holds an
 * inflated tree can call bind directly and gets the same missing-view check.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public final class ActivityLoginByPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox ckChecked;

  @NonNull
  public final PowerfulEditText etAccount;

  @NonNull
  public final PowerfulEditText etPass;

  @NonNull
  public final TextView tvForgetPass;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityLoginByPassBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckChecked,
      @NonNull PowerfulEditText etAccount, @NonNull PowerfulEditText etPass,
      @NonNull TextView tvForgetPass, @NonNull TextView tvNext, @NonNull TextView tvService,
      @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ckChecked = ckChecked;
    this.etAccount = etAccount;
    this.etPass = etPass;
    this.tvForgetPass = tvForgetPass;
    this.tvNext = tvNext;
    this.tvService = tvService;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginByPassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginByPassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches (third argument false), so the inflated root is returned rather
    // than the parent; attaching is done by hand below, and a true attachToParent with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_login_by_pass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginByPassBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is not found.
    String missingId;
    // missingId is set before each lookup, so a break leaves the first failing name; if ck_checked
    // and et_account resolve but et_pass does not, the message ends in etPass and later lookups
    // are skipped.
    missingId: {
      missingId = "ckChecked";
      CheckBox ckChecked = (CheckBox) rootView.findViewById(R.id.ck_checked);
      if (ckChecked == null) {
        break missingId;
      }

      missingId = "etAccount";
      PowerfulEditText etAccount = (PowerfulEditText) rootView.findViewById(R.id.et_account);
      if (etAccount == null) {
        break missingId;
      }

      missingId = "etPass";
      PowerfulEditText etPass = (PowerfulEditText) rootView.findViewById(R.id.et_pass);
      if (etPass == null) {
        break missingId;
      }

      missingId = "tvForgetPass";
      TextView tvForgetPass = (TextView) rootView.findViewById(R.id.tv_forget_pass);
      if (tvForgetPass == null) {
        break missingId;
      }

      missingId = "tvNext";
      TextView tvNext = (TextView) rootView.findViewById(R.id.tv_next);
      if (tvNext == null) {
        break missingId;
      }

      missingId = "tvService";
      TextView tvService = (TextView) rootView.findViewById(R.id.tv_service);
      if (tvService == null) {
        break missingId;
      }

      missingId = "tvTip";
      TextView tvTip = (TextView) rootView.findViewById(R.id.tv_tip);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast requires the bound view itself to be
      // a LinearLayout, otherwise it throws ClassCastException.
      return new ActivityLoginByPassBinding((LinearLayout) rootView, ckChecked, etAccount, etPass,
          tvForgetPass, tvNext, tvService, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
