/*
 * Gives typed view access to the fragment_password_login layout, rooted at a LinearLayout, with
 * six child views including two PowerfulEditText fields. Both inflate overloads feed the inflated
 * tree to bind, which looks up each ID in order. bind stops at the first miss with a
 * NullPointerException naming it and otherwise fills a holder with final fields.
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

public final class FragmentPasswordLoginBinding implements ViewBinding {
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
  public final TextView tvLogin;

  @NonNull
  public final TextView tvService;

  /**
   * Private; only bind constructs instances, after every lookup returned non-null.
   */
  private FragmentPasswordLoginBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckChecked,
      @NonNull PowerfulEditText etAccount, @NonNull PowerfulEditText etPass,
      @NonNull TextView tvForgetPass, @NonNull TextView tvLogin, @NonNull TextView tvService) {
    this.rootView = rootView;
    this.ckChecked = ckChecked;
    this.etAccount = etAccount;
    this.etPass = etPass;
    this.tvForgetPass = tvForgetPass;
    this.tvLogin = tvLogin;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach; the root then gets no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the inflated LinearLayout root rather than
    // parent. Attaching is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_password_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordLoginBinding bind(@NonNull View rootView) {
    // Name of the view being looked up; reported if it is missing.
    String missingId;
    // Each failed lookup breaks here with missingId set to the name just tried. For example, a
    // tree with ck_checked and et_account but no et_pass fails with "etPass".
    missingId: {
      missingId = "ckChecked";
      CheckBox ckChecked = rootView.findViewById(R.id.ck_checked);
      if (ckChecked == null) {
        break missingId;
      }

      missingId = "etAccount";
      PowerfulEditText etAccount = rootView.findViewById(R.id.et_account);
      if (etAccount == null) {
        break missingId;
      }

      missingId = "etPass";
      PowerfulEditText etPass = rootView.findViewById(R.id.et_pass);
      if (etPass == null) {
        break missingId;
      }

      missingId = "tvForgetPass";
      TextView tvForgetPass = rootView.findViewById(R.id.tv_forget_pass);
      if (tvForgetPass == null) {
        break missingId;
      }

      missingId = "tvLogin";
      TextView tvLogin = rootView.findViewById(R.id.tv_login);
      if (tvLogin == null) {
        break missingId;
      }

      missingId = "tvService";
      TextView tvService = rootView.findViewById(R.id.tv_service);
      if (tvService == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; otherwise it throws ClassCastException.
      return new FragmentPasswordLoginBinding((LinearLayout) rootView, ckChecked, etAccount, etPass,
          tvForgetPass, tvLogin, tvService);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
