/*
 * Gives typed access to the fragment_phone_login layout, whose root is a ScrollView. It holds ten
 * child views: three PowerfulEditText inputs, an ImageView, a LinearLayout, a CheckBox and four
 * TextViews. Callers inflate through either overload or bind an existing tree. bind looks up each
 * ID in order and throws a NullPointerException naming the first one missing; otherwise it returns
 * a holder whose fields are final and non-null.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public final class FragmentPhoneLoginBinding implements ViewBinding {
  /**
   * Held as a ScrollView so getRoot can return that type; bind casts the root to it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckBox ckChecked;

  @NonNull
  public final PowerfulEditText etImage;

  @NonNull
  public final PowerfulEditText etPhone;

  @NonNull
  public final PowerfulEditText etVerify;

  @NonNull
  public final ImageView igImage;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final TextView tvForgetPass;

  @NonNull
  public final TextView tvGetVerify;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvService;

  /**
   * Private; bind is the only caller.
   */
  private FragmentPhoneLoginBinding(@NonNull ScrollView rootView, @NonNull CheckBox ckChecked,
      @NonNull PowerfulEditText etImage, @NonNull PowerfulEditText etPhone,
      @NonNull PowerfulEditText etVerify, @NonNull ImageView igImage,
      @NonNull LinearLayout llImage, @NonNull TextView tvForgetPass,
      @NonNull TextView tvGetVerify, @NonNull TextView tvLogin, @NonNull TextView tvService) {
    this.rootView = rootView;
    this.ckChecked = ckChecked;
    this.etImage = etImage;
    this.etPhone = etPhone;
    this.etVerify = etVerify;
    this.igImage = igImage;
    this.llImage = llImage;
    this.tvForgetPass = tvForgetPass;
    this.tvGetVerify = tvGetVerify;
    this.tvLogin = tvLogin;
    this.tvService = tvService;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the root is neither attached nor given
    // parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so root is the layout's ScrollView. When attachToParent is
    // true, the view is added below and parent must not be null.
    View root = inflater.inflate(R.layout.fragment_phone_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which name is reported when several views are missing: only the
   * first absent one in this sequence appears in the message.
   */
  @NonNull
  public static FragmentPhoneLoginBinding bind(@NonNull View rootView) {
    // Name of the view being looked up; reported if it is missing.
    String missingId;
    // A null result breaks out of the block before the return, and missingId keeps the name just
    // set. For example, it is "tvGetVerify" if tv_get_verify is absent while the seven lookups
    // before it succeeded.
    missingId: {
      missingId = "ckChecked";
      CheckBox ckChecked = rootView.findViewById(R.id.ck_checked);
      if (ckChecked == null) {
        break missingId;
      }

      missingId = "etImage";
      PowerfulEditText etImage = rootView.findViewById(R.id.et_image);
      if (etImage == null) {
        break missingId;
      }

      missingId = "etPhone";
      PowerfulEditText etPhone = rootView.findViewById(R.id.et_phone);
      if (etPhone == null) {
        break missingId;
      }

      missingId = "etVerify";
      PowerfulEditText etVerify = rootView.findViewById(R.id.et_verify);
      if (etVerify == null) {
        break missingId;
      }

      missingId = "igImage";
      ImageView igImage = rootView.findViewById(R.id.ig_image);
      if (igImage == null) {
        break missingId;
      }

      missingId = "llImage";
      LinearLayout llImage = rootView.findViewById(R.id.ll_image);
      if (llImage == null) {
        break missingId;
      }

      missingId = "tvForgetPass";
      TextView tvForgetPass = rootView.findViewById(R.id.tv_forget_pass);
      if (tvForgetPass == null) {
        break missingId;
      }

      missingId = "tvGetVerify";
      TextView tvGetVerify = rootView.findViewById(R.id.tv_get_verify);
      if (tvGetVerify == null) {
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

      // Runs only when all ten lookups found their view; the cast throws ClassCastException if
      // rootView is not a ScrollView.
      return new FragmentPhoneLoginBinding((ScrollView) rootView, ckChecked, etImage, etPhone,
          etVerify, igImage, llImage, tvForgetPass, tvGetVerify, tvLogin, tvService);
    }
    // Only reachable through break, so missingId is always set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
