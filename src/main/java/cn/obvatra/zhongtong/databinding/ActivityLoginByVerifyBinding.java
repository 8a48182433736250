/*
 * Binds the verification-code login layout to typed view references: both inflate overloads load
 * R.layout.activity_login_by_verify and hand the root to bind, which resolves eleven child views
 * by ID in a fixed order and stores them in final fields with the LinearLayout root. Callers
 * holding an already inflated tree can go straight to bind; either way a missing view ends in a
 * NullPointerException naming the field, and no partial binding is returned.
 */
package cn.obvatra.zhongtong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.obvatra.zhongtong.R;

import com.brivitro.oldbase.component.PowerfulEditText;

public final class ActivityLoginByVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView passLogin;

  @NonNull
  public final TextView tvGetVerify;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvService;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, with arguments in declaration order; only bind calls it, after confirming every
   * reference is non-null.
   */
  private ActivityLoginByVerifyBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ckChecked,
      @NonNull PowerfulEditText etImage, @NonNull PowerfulEditText etPhone,
      @NonNull PowerfulEditText etVerify, @NonNull ImageView igImage,
      @NonNull LinearLayout llImage, @NonNull TextView passLogin, @NonNull TextView tvGetVerify,
      @NonNull TextView tvNext, @NonNull TextView tvService, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.ckChecked = ckChecked;
    this.etImage = etImage;
    this.etPhone = etPhone;
    this.etVerify = etVerify;
    this.igImage = igImage;
    this.llImage = llImage;
    this.passLogin = passLogin;
    this.tvGetVerify = tvGetVerify;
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
  public static ActivityLoginByVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachToParent false, leaving the root detached and
    // without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginByVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the inflater from attaching; the manual addView below then attaches only on request, and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_by_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginByVerifyBinding bind(@NonNull View rootView) {
    // Holds the name of the first required view that is not found.
    String missingId;
    // The lookup order decides which name is reported when several views are absent: with both
    // et_phone and tv_tip missing, the message ends in etPhone because the break happens before
    // tv_tip is searched.
    missingId: {
      missingId = "ckChecked";
      CheckBox ckChecked = (CheckBox) rootView.findViewById(R.id.ck_checked);
      if (ckChecked == null) {
        break missingId;
      }

      missingId = "etImage";
      PowerfulEditText etImage = (PowerfulEditText) rootView.findViewById(R.id.et_image);
      if (etImage == null) {
        break missingId;
      }

      missingId = "etPhone";
      PowerfulEditText etPhone = (PowerfulEditText) rootView.findViewById(R.id.et_phone);
      if (etPhone == null) {
        break missingId;
      }

      missingId = "etVerify";
      PowerfulEditText etVerify = (PowerfulEditText) rootView.findViewById(R.id.et_verify);
      if (etVerify == null) {
        break missingId;
      }

      missingId = "igImage";
      ImageView igImage = (ImageView) rootView.findViewById(R.id.ig_image);
      if (igImage == null) {
        break missingId;
      }

      missingId = "llImage";
      LinearLayout llImage = (LinearLayout) rootView.findViewById(R.id.ll_image);
      if (llImage == null) {
        break missingId;
      }

      missingId = "passLogin";
      TextView passLogin = (TextView) rootView.findViewById(R.id.pass_login);
      if (passLogin == null) {
        break missingId;
      }

      missingId = "tvGetVerify";
      TextView tvGetVerify = (TextView) rootView.findViewById(R.id.tv_get_verify);
      if (tvGetVerify == null) {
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

      // The root cast assumes the layout's top element is a LinearLayout; calling bind on any
      // other view type fails here with ClassCastException even though every child was found.
      return new ActivityLoginByVerifyBinding((LinearLayout) rootView, ckChecked, etImage, etPhone,
          etVerify, igImage, llImage, passLogin, tvGetVerify, tvNext, tvService, tvTip);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
